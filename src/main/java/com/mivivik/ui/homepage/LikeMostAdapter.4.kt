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
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LikeMostAdapter(
    val context: Activity,
    var productListResponseData: ArrayList<ProductResDataItems>?
) : RecyclerView.Adapter<LikeMostAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    private var isSwitchView: Boolean = false

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    fun setProductData(productItems: ArrayList<ProductResDataItems>?) {
        try {
            // The list is cleared and refilled in place rather than replaced, so the caller's list
            // and this adapter's reference stay the same object; a null productListResponseData or
            // productItems throws here and is swallowed by the outer catch, leaving the list
            // empty.
            productListResponseData!!.clear()
            Log.e(
                "inside_productLast_data_adap",
                "getdata_else_productLast_clear:- " + productItems?.size
            )

            productListResponseData!!.addAll(productItems!!)
            Log.e(
                "inside_homefrag_data",
                "getdata_else_deals:- " + productItems?.size
            )
            // Cart lookups hit the database, so the merge runs off the main thread; every adapter
            // notification inside it is posted back with runOnUiThread.
            GlobalScope.launch {
                // Reset every cart count, then copy the quantities stored in the cart database
                for (i in productListResponseData!!.indices) {
                    productListResponseData!![i].cartItemNo = 0

                    context?.runOnUiThread {


                        Log.e(
                            "inside_productLast_data_adap",
                            "getdata_else_productLast_notify:- " + productItems?.size
                        )

                        // The lambda captures this pass's i, so each posted call refreshes its own
                        // row even though it runs later.
                        notifyItemChanged(i)
                    }
                }



                // allCartItems is read again for the bound, for each match and for every copied
                // field, so each read is a separate query; a null result throws outside the inner
                // try and ends the whole merge.
                for (i in 0 until DataManager.getInstance().database!!.cartDao()
                    .allCartItems?.size!!) {
                    // Every cart row is compared against every product, so the work grows as cart
                    // size times list size; a product matched by several cart rows keeps the
                    // values of the last one.
                    for (j in productListResponseData!!.indices) {
                        // A failure on one product, such as a null productId on a cart row, is
                        // caught here so the remaining pairs are still compared.
                        try {


                            if (DataManager.getInstance().database!!.cartDao().allCartItems!![i].productId!!
                                    .equals(productListResponseData!![j].productId)

                            ) {

                                // Price type, packet size and packet count are copied together so
                                // the row shows the same option the cart holds.
                                productListResponseData!![j].cartPriceType =
                                    DataManager.getInstance().database!!.cartDao()
                                        .allCartItems!![i].cartPriceType


                                productListResponseData!![j].cartPacketSize =
                                    DataManager.getInstance().database!!.cartDao()
                                        .allCartItems!![i].packetSize


                                productListResponseData!![j].cartItemNo =
                                    DataManager.getInstance().database!!.cartDao()
                                        .allCartItems!![i].packetNo
                                Log.e(
                                    "inside_homefrag_data",
                                    "getdata_else_itemNo_deals:- " + productListResponseData!![j].cartItemNo + ", " + productListResponseData!![
                                        j
                                    ].productName
                                )



                                context?.runOnUiThread {


                                    Log.e(
                                        "inside_productLast_data_adap",
                                        "getdata_else_productLast_notify:- " + productItems?.size
                                    )

                                    notifyItemChanged(j)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }


    }

    /**
     * The merge for a single product runs in likeMostSetProductDataNotify on a background
     * coroutine; this adapter is passed along so that routine can update rows.
     */
    fun setProductDataNotify(productItems: ProductResDataItems) {

        try {
            Log.e("inside_likemost_data", "getdata_else_likemost:- " + productListResponseData?.size)

            GlobalScope.launch {
                likeMostSetProductDataNotify(productItems, this@LikeMostAdapter)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Flips between the two layouts and returns the new state, so the caller can pick the matching
     * layout manager.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Callback from AddAddressDialog: once it reports an address was added, the address screen
     * opens in the "homedeliveryAdd" mode.
     */
    override fun addressAdded() {
        context?.startActivity(
            AddressActivity.newInstance(
                context,
                "homedeliveryAdd"
            )
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtcommon_product_name: AppCompatTextView =
            itemView.findViewById<View>(R.id.txtcommon_product_name) as AppCompatTextView
        val txt_common_offer_price: AppCompatTextView =
            itemView.findViewById<View>(R.id.txt_common_offer_price) as AppCompatTextView
        val common_discount: TextView = itemView.findViewById<View>(R.id.common_discount) as TextView
        val txt_common_price: AppCompatTextView =
            itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        val common_img_item: AppCompatImageView =
            itemView.findViewById<View>(R.id.common_img_item) as AppCompatImageView
        val iv_common_flag: AppCompatImageView =
            itemView.findViewById<View>(R.id.iv_common_flag) as AppCompatImageView
        /**
         * The fields are declared as plain TextView or ImageView, but the casts fail at bind time
         * if the layout holds a different widget type under that id.
         */
        var ll_count_add: LinearLayout = itemView.findViewById<View>(R.id.ll_common_count_add) as LinearLayout
        var add_item: TextView = itemView.findViewById<View>(R.id.common_add_item) as AppCompatTextView
        var txt_price: TextView = itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        var increment: ImageView = itemView.findViewById<View>(R.id.common_increment) as AppCompatImageView
        var decrement: ImageView = itemView.findViewById<View>(R.id.common_decrement) as AppCompatImageView
        var productQuantity: TextView =
            itemView.findViewById<View>(R.id.common_productQuantity) as AppCompatTextView
        var product_unit: TextView = itemView.findViewById<View>(R.id.common_product_unit) as AppCompatTextView
        var card_view: ConstraintLayout = itemView.findViewById<View>(R.id.common_card_view) as ConstraintLayout
        var add_layout: LinearLayout = itemView.findViewById<View>(R.id.common_add_layout) as LinearLayout
        var product_spinner_layout: RelativeLayout =
            itemView.findViewById<View>(R.id.common_product_spinner_layout) as RelativeLayout
        var dropdown: TextView = itemView.findViewById<View>(R.id.common_dropdown_grid) as AppCompatTextView
        var notify_item: TextView = itemView.findViewById<View>(R.id.common_notify_item) as AppCompatTextView
        var product_out: RelativeLayout = itemView.findViewById<View>(R.id.common_product_out) as RelativeLayout
        var outofStockList: TextView = itemView.findViewById<View>(R.id.common_outofStockListGrid) as TextView
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        var product_layout: RelativeLayout =
            itemView.findViewById<View>(R.id.common_product_layout) as RelativeLayout
    }
}
