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
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shows deal products and copies the cart state from the local database onto each item. It also
 * acts as the AddAddressDialog callback, so adding an address opens AddressActivity.
 */
class DealsOfDayAdapter(

    var productListResponseData: ArrayList<ProductResDataItems>?,
    val context: Activity,
    onItemClickInterface: OnItemClickInterface
) : RecyclerView.Adapter<DealsOfDayAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    /**
     * Replaces the shown items in place, so the list passed to the constructor changes too. Cart
     * fields are then refreshed asynchronously.
     */
    fun setProductData(productItems: ArrayList<ProductResDataItems>?) {

        try {
            // The old items are cleared before the null check on productItems. If productItems is
            // null, addAll throws, the outer catch logs it and the list stays empty.
            productListResponseData!!.clear()
            Log.e("inside_productLast_data_adap","getdata_else_productLast_clear:- ${productItems?.size.toString()}")
            productListResponseData!!.addAll(productItems!!)

            Log.e("inside_productLast_data_adap","getdata_else_deals:- ${productItems.size}")
            // Reset cart counts, then copy cart state from the local database onto matching products
            GlobalScope.launch {
                    // Every product's cart count is zeroed first, so products no longer in the
                    // cart show 0 after the copy below.
                    for (i in productListResponseData!!.indices) {
                        productListResponseData!![i].cartItemNo = 0
                        context?.runOnUiThread {
                            Log.e("inside_productLast_data_adap", "getdata_else_productLast_notify:- ${productItems?.size.toString()}")
                            notifyItemChanged(i)
                        }
                    }
                    // Every cart row is compared with every product, so 3 cart rows and 20
                    // products give 60 comparisons. Each access reads allCartItems from the DAO
                    // again.
                    for (i in DataManager.getInstance().database.cartDao().allCartItems.indices) {
                        for (j in productListResponseData!!.indices) {

                            try {
                                // A null cart productId throws here; the inner catch skips only
                                // that cart/product pair and the loops go on.
                                if ((DataManager.getInstance().database.cartDao().allCartItems[i].productId)!! == productListResponseData!![j].productId) {
                                    productListResponseData!![j].cartPriceType = (DataManager.getInstance().database.cartDao().allCartItems[i].cartPriceType)
                                    productListResponseData!![j].cartPacketSize = (DataManager.getInstance().database.cartDao().allCartItems[i].packetSize)
                                    // packetNo becomes the count shown for this product. Price
                                    // type and packet size are copied with it so all three come
                                    // from the same cart row.
                                    productListResponseData!![j].cartItemNo = (DataManager.getInstance().database.cartDao().allCartItems[i].packetNo)
                                    var itemNos = "${productListResponseData!![j].cartItemNo}"
                                    Log.e("inside_productLast_data_adap", "getdata_else_itemNo_deals:- $itemNos, ${productListResponseData!![j].productName}")
                                    context?.runOnUiThread {
                                        Log.e("inside_productLast_data_adap", "getdata_else_productLast_notify:- ${productItems?.size.toString()}")
                                        notifyItemChanged(j)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var isSwitchView = false

    /**
     * Flips between the two layouts and returns the new state, true after the first call.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    override fun addressAdded() {
        // The "homedeliveryAdd" tag is passed to AddressActivity as given.
        context.startActivity(context?.let { AddressActivity.newInstance(it, "homedeliveryAdd") })
    }

    /**
     * Ids are the positions, so an item keeps an id only while it stays at the same index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var LIST_ITEM = 0


        private val GRID_ITEM = 1

        val txtcommon_product_name: AppCompatTextView
        val txt_common_offer_price: AppCompatTextView
        val common_discount: TextView
        val txt_common_price: AppCompatTextView
        val common_img_item: AppCompatImageView
        val iv_common_flag: AppCompatImageView
        val main_common_layout_grid: CardView
        var ll_count_add: LinearLayout
        var add_item: TextView
        var txt_price: TextView
        var increment: ImageView
        var decrement: ImageView
        var productQuantity: TextView
        var product_unit: TextView
        var card_view: ConstraintLayout
        var add_layout: LinearLayout
        var product_spinner_layout: RelativeLayout
        var dropdown: TextView
        var notify_item: TextView
        var product_out: RelativeLayout
        var outofStockList: TextView
        var product_layout: RelativeLayout

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        init {

            txtcommon_product_name = itemView.findViewById(R.id.txtcommon_product_name)
            txt_common_offer_price = itemView.findViewById(R.id.txt_common_offer_price)
            common_discount = itemView.findViewById(R.id.common_discount)
            txt_common_price = itemView.findViewById(R.id.txt_common_price)
            common_img_item = itemView.findViewById(R.id.common_img_item)
            iv_common_flag = itemView.findViewById(R.id.iv_common_flag)
            main_common_layout_grid = itemView.findViewById(R.id.main_common_layout_grid)
            ll_count_add = itemView.findViewById(R.id.ll_common_count_add)
            add_item = itemView.findViewById<AppCompatTextView>(R.id.common_add_item)
            txt_price = itemView.findViewById<AppCompatTextView>(R.id.txt_common_price)
            increment = itemView.findViewById<AppCompatImageView>(R.id.common_increment)
            decrement = itemView.findViewById<AppCompatImageView>(R.id.common_decrement)
            productQuantity = itemView.findViewById<AppCompatTextView>(R.id.common_productQuantity)
            product_unit = itemView.findViewById<AppCompatTextView>(R.id.common_product_unit)
            card_view = itemView.findViewById(R.id.common_card_view)
            add_layout = itemView.findViewById(R.id.common_add_layout)
            product_spinner_layout = itemView.findViewById(R.id.common_product_spinner_layout)
            dropdown = itemView.findViewById<AppCompatTextView>(R.id.common_dropdown_grid)
            notify_item = itemView.findViewById<AppCompatTextView>(R.id.common_notify_item)
            product_out = itemView.findViewById(R.id.common_product_out)
            outofStockList = itemView.findViewById(R.id.common_outofStockListGrid)
            product_layout = itemView.findViewById(R.id.common_product_layout)
        }
    }
}
