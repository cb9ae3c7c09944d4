package com.mivivik.ui.dashboard.productslisting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlin.math.roundToInt

class ProductsAdapter(
    private val context: Context?,
    private val productListResponseData: ArrayList<ProductResDataItems?>) :
    RecyclerView.Adapter<ProductsAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    private var isSwitchView = false


    private val layoutManager: GridLayoutManager? = null
    private var LIST_ITEM = 0
    private val GRID_ITEM = 1


    class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        /**
         * These values must stay equal to the adapter's LIST_ITEM and GRID_ITEM, since the
         * viewType passed in is compared against them.
         */
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        var txt_offer_price: AppCompatTextView
        var Discount: TextView
        var txtproduct_name: AppCompatTextView
        var img_item: AppCompatImageView
        var iv_flag: AppCompatImageView
        var ll_count_add: LinearLayout?
        var add_item: TextView?
        var txt_price: TextView?
        var increment: ImageView?
        var decrement: ImageView?
        var productQuantity: TextView?
        var product_unit: TextView?
        var card_view: ConstraintLayout?
        var product_spinner_layout: RelativeLayout?
        var dropdown: TextView?
        var notify_item: TextView?
        var product_out: RelativeLayout?
        var outofStockList: TextView?
        var product_layout: RelativeLayout?
        var add_layout: LinearLayout? = null
        var main_product_layout: CardView? = null


        init {
            // These casts are non-null, so each id looked up before the branch must exist in both
            // the list and grid item layouts, or building the holder throws.
            txt_offer_price = view.findViewById<View>(R.id.txt_offer_price) as AppCompatTextView
            Discount = view.findViewById<View>(R.id.Discount) as TextView
            txtproduct_name = view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
            img_item = view.findViewById<View>(R.id.img_item) as AppCompatImageView
            iv_flag = view.findViewById<View>(R.id.iv_flag) as AppCompatImageView
            ll_count_add = view.findViewById<View>(R.id.ll_count_add) as LinearLayout
            add_item = view.findViewById<View>(R.id.add_item) as AppCompatTextView
            txt_price = view.findViewById<View>(R.id.txt_price) as AppCompatTextView
            increment = view.findViewById<View>(R.id.increment) as AppCompatImageView
            decrement = view.findViewById<View>(R.id.decrement) as AppCompatImageView
            productQuantity = view.findViewById<View>(R.id.productQuantity) as AppCompatTextView
            product_unit = view.findViewById<View>(R.id.product_unit) as AppCompatTextView
            card_view = view.findViewById<View>(R.id.card_view) as ConstraintLayout
            product_spinner_layout = view.findViewById<View>(R.id.product_spinner_layout) as RelativeLayout

            // List and grid layouts use different ids for the same roles, so the same fields get
            // filled from whichever layout this view type inflated.
            if (viewType == LIST_ITEM) {
                dropdown = view.findViewById<View>(R.id.dropdown_list) as AppCompatTextView
                notify_item = view.findViewById<View>(R.id.notify_list_item) as AppCompatTextView
                product_out = view.findViewById<View>(R.id.product_list_out) as RelativeLayout
                outofStockList = view.findViewById<View>(R.id.outofStockList) as TextView
                product_layout = view.findViewById<View>(R.id.product_layout_list) as RelativeLayout
            } else {
                // add_layout and main_product_layout are only set for grid items and stay null for
                // list items.
                add_layout = view.findViewById<View>(R.id.add_layout) as LinearLayout
                dropdown = view.findViewById<View>(R.id.dropdown_grid) as AppCompatTextView
                notify_item = view.findViewById<View>(R.id.notify_item) as AppCompatTextView
                product_out = view.findViewById<View>(R.id.product_out) as RelativeLayout
                outofStockList = view.findViewById<View>(R.id.outofStockListGrid) as TextView
                product_layout = view.findViewById<View>(R.id.product_layout) as RelativeLayout
                main_product_layout = view.findViewById<View>(R.id.main_product_layout_grid) as CardView
                val displayMetrics = view.resources.displayMetrics
                val displayWidth = displayMetrics.widthPixels
                val displayHeight = displayMetrics.heightPixels
                // Grid cards fill the row width and take roughly a third of the screen height
                val params = main_product_layout!!.getLayoutParams()
                params.width =  ViewGroup.LayoutParams.MATCH_PARENT
                // For a display 1920 px tall: 1920 / 3.5 = 548.57, plus 35 gives 583.57, which
                // rounds to 584 px. The height follows the whole screen height, not the size of
                // the RecyclerView.
                params.height = ((displayHeight  / 3.5).toFloat() + 35).roundToInt()
                // The params are set back on the view so that the new width and height take
                // effect.
                main_product_layout!!.setLayoutParams(params)

            }
        }
    }

    override fun getItemCount(): Int {
        return productListResponseData.size
    }

    /**
     * The id is the position, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {

        if (layoutManager != null) {
            if (layoutManager.spanCount == 1) {
                return LIST_ITEM
            }
        }else{
            return GRID_ITEM
        }

        return GRID_ITEM

    }

    /**
     * Only flips the flag and returns its new value. It does not re-bind or refresh any items.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Requires a non-null context; the !! throws if the adapter was built with null. The
     * "homedeliveryAdd" string is passed to the address screen unchanged.
     */
    override fun addressAdded() {


        context!!.startActivity(
            context.let {
                AddressActivity.newInstance(
                    it,
                    "homedeliveryAdd"
                )
            }
        )
    }

}
