package com.mivivik.ui.homepage

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaginationInsideAdapter(private val context: Activity) : RecyclerView.Adapter<PaginationInsideAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {


    private var isSwitchView = false
    private var productListResponseData: ArrayList<ProductResDataItems> ? = null
    private var mainListPosId: String? = null


    /**
     * Parses a packet label of the form "<amount> <unit>" and writes the total quantity for
     * selectedQuantity packets into totalQtyTextView. Returns 4 when the total is zero, leaving
     * the text view untouched, and 0 otherwise. A label without a space throws
     * IndexOutOfBoundsException, and a non-integer amount with unit "Gm" throws
     * NumberFormatException.
     */
    fun getTotalQuantitySelected(selectedPacket: String, selectedQuantity: Int, totalQtyTextView: AppCompatTextView): Int {
        val measureOfSelectedQty = selectedPacket.split(" ")[1]
        val selectedQuantityGramOrPiece = selectedPacket.split(" ")[0]
        // Gram amounts are converted to kilograms so that they display as Kg, for example "500 Gm"
        // with 3 packets gives 0.5 * 3 = 1.5, shown as "Qty: 1.50 Kg". Any other unit is taken as
        // already being in its display unit.
        var qtyToReduce = if (measureOfSelectedQty == "Gm") {
            selectedQuantityGramOrPiece.toInt() / 1000f
        } else {
            selectedQuantityGramOrPiece.toFloat()
        }
        qtyToReduce = qtyToReduce * selectedQuantity
        // A zero total, from a zero selected count or a zero amount in the label, returns early so
        // that no "Qty: 0" text is written.
        if (qtyToReduce == 0f) {
            return 4
        } else {
            // Piece counts are shown as whole numbers, and the fractional part is dropped by
            // toInt(). Every non-Piece unit, including one that is neither Gm nor Piece, is
            // labelled Kg.
            if (measureOfSelectedQty == "Piece") {
                totalQtyTextView.text = "Qty: " + qtyToReduce.toInt() + " Piece"
            } else {
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices.
                val finalQty = String.format("%.2f", qtyToReduce)
                totalQtyTextView.text = "Qty: $finalQty Kg"
            }
        }
        return 0
    }

    override fun getItemCount(): Int {
        // This throws NullPointerException if the adapter is attached before setProductData has
        // assigned a list. Passing null to setProductData has the same effect on the next count.
        Log.d("inside_adapter_common", "size:- " + productListResponseData!!.size )
        return productListResponseData!!.size
    }

    /**
     * The list is stored by reference rather than copied, so later changes the caller makes to
     * productItems show up here without a notify.
     */
    fun setProductData(productItems: ArrayList<ProductResDataItems>? ,mainListId: String) {
        this.mainListPosId = mainListId
        try{
            Log.e("inside_homefrag_data", "getdata_else_deals:- " + productItems?.size)
            // The assignment happens on a background dispatcher and notifyDataSetChanged runs on
            // Main afterwards. Until then the adapter still reports the old list. The try only
            // catches failures in launching the coroutine, not exceptions thrown inside it.
            GlobalScope.launch {
                productListResponseData = productItems
                withContext(Dispatchers.Main) {
                    notifyDataSetChanged()
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This only flips and returns the flag. Nothing in this class reads isSwitchView, so callers
     * must rebind or swap layouts themselves.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }



    /**
     * Callback from AddAddressDialog. It opens AddressActivity with the mode "homedeliveryAdd"
     * using the hosting activity as the context.
     */
    override fun addressAdded() {
        context.startActivity(AddressActivity.newInstance(context, "homedeliveryAdd"))
    }

    /**
     * Ids equal positions, so with stable ids enabled they would not follow an item that moves to
     * another position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds the views of one product cell. Every findViewById here must resolve in the inflated
     * layout, or construction fails. The as-casts also require those ids to be AppCompat views.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        private val txtcommon_product_name: AppCompatTextView = itemView.findViewById(R.id.txtcommon_product_name)
        private val txt_common_offer_price: AppCompatTextView = itemView.findViewById(R.id.txt_common_offer_price)
        private val common_discount: TextView = itemView.findViewById(R.id.common_discount)
        private val txt_common_price: AppCompatTextView = itemView.findViewById(R.id.txt_common_price)
        private val common_img_item: AppCompatImageView = itemView.findViewById(R.id.common_img_item)
        private val iv_common_flag: AppCompatImageView = itemView.findViewById(R.id.iv_common_flag)
        private var ll_count_add: LinearLayout = itemView.findViewById(R.id.ll_common_count_add)
        private var add_item: TextView = itemView.findViewById<View>(R.id.common_add_item) as AppCompatTextView
        /**
         * This looks up the same id as txt_common_price, so both fields start out as the same view
         * until setTxt_price replaces one of them.
         */
        private var txt_price: TextView = itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        private var increment: ImageView = itemView.findViewById<View>(R.id.common_increment) as AppCompatImageView
        private var decrement: ImageView = itemView.findViewById<View>(R.id.common_decrement) as AppCompatImageView
        private var productQuantity: TextView = itemView.findViewById<View>(R.id.common_productQuantity) as AppCompatTextView
        private var product_unit: TextView = itemView.findViewById<View>(R.id.common_product_unit) as AppCompatTextView
        private var card_view: ConstraintLayout = itemView.findViewById(R.id.common_card_view)
        private var add_layout: LinearLayout = itemView.findViewById(R.id.common_add_layout)
        private var product_spinner_layout: RelativeLayout = itemView.findViewById(R.id.common_product_spinner_layout)
        private var dropdown: TextView = itemView.findViewById<View>(R.id.common_dropdown_grid) as AppCompatTextView
        private var notify_item: TextView = itemView.findViewById<View>(R.id.common_notify_item) as AppCompatTextView
        private var product_out: RelativeLayout = itemView.findViewById(R.id.common_product_out)
        private var outofStockList: TextView = itemView.findViewById(R.id.common_outofStockListGrid)
        private var product_layout: RelativeLayout = itemView.findViewById(R.id.common_product_layout)

        fun getAdd_item(): TextView {
            return add_item
        }

        fun setAdd_item(add_item: TextView) {
            this.add_item = add_item
        }

        fun getTxt_price(): TextView {
            return txt_price
        }

        fun setTxt_price(txt_price: TextView) {
            this.txt_price = txt_price
        }

        fun getIncrement(): ImageView {
            return increment
        }

        fun setIncrement(increment: ImageView) {
            this.increment = increment
        }

        fun getDecrement(): ImageView {
            return decrement
        }

        fun setDecrement(decrement: ImageView) {
            this.decrement = decrement
        }

        fun getProductQuantity(): TextView {
            return productQuantity
        }

        fun setProductQuantity(productQuantity: TextView) {
            this.productQuantity = productQuantity
        }

        fun getProduct_unit(): TextView {
            return product_unit
        }

        fun setProduct_unit(product_unit: TextView) {
            this.product_unit = product_unit
        }

        fun getProduct_spinner_layout(): RelativeLayout {
            return product_spinner_layout
        }

        fun setProduct_spinner_layout(product_spinner_layout: RelativeLayout) {
            this.product_spinner_layout = product_spinner_layout
        }

        fun getProduct_out(): RelativeLayout {
            return product_out
        }

        fun setProduct_out(product_out: RelativeLayout) {
            this.product_out = product_out
        }

        fun getNotify_item(): TextView {
            return notify_item
        }

        fun setNotify_item(notify_item: TextView) {
            this.notify_item = notify_item
        }

        fun getLl_count_add(): LinearLayout {
            return ll_count_add
        }

        fun setLl_count_add(ll_count_add: LinearLayout) {
            this.ll_count_add = ll_count_add
        }

        fun getCard_view(): ConstraintLayout {
            return card_view
        }

        fun setCard_view(card_view: ConstraintLayout) {
            this.card_view = card_view
        }

        fun getDropdown(): TextView {
            return dropdown
        }

        fun setDropdown(dropdown: TextView) {
            this.dropdown = dropdown
        }

        fun getOutofStockList(): TextView {
            return outofStockList
        }

        fun setOutofStockList(outofStockList: TextView) {
            this.outofStockList = outofStockList
        }

        fun getAdd_layout(): LinearLayout {
            return add_layout
        }

        fun setAdd_layout(add_layout: LinearLayout) {
            this.add_layout = add_layout
        }

        fun getProduct_layout(): RelativeLayout {
            return product_layout
        }

        fun setProduct_layout(product_layout: RelativeLayout) {
            this.product_layout = product_layout
        }

        fun getTxtcommon_product_name(): AppCompatTextView {
            return txtcommon_product_name
        }

        fun getTxt_common_offer_price(): AppCompatTextView {
            return txt_common_offer_price
        }

        fun getCommon_discount(): TextView {
            return common_discount
        }

        fun getTxt_common_price(): AppCompatTextView {
            return txt_common_price
        }

        fun getCommon_img_item(): AppCompatImageView {
            return common_img_item
        }

        fun getIv_common_flag(): AppCompatImageView {
            return iv_common_flag
        }
    }

}
