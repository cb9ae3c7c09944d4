package com.mivivik.ui.dashboard.productslisting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

/**
 * Lists products with an add button and a quantity counter. Cart counts are kept in each item's
 * cartItemNo and reported through onAdapterClick.
 */
class ProductsAdapter(
    private val context: Context?,
    private val productListResponseData: ArrayList<ProductResDataItems>?,
    private val onAdapterClick: ProductAdapterOnClick,
    private val productname: String
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    private companion object {
        // "Add" button: asks for login or a delivery address first, otherwise puts one item in the cart
        private fun addItemClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                // The address is checked only for a logged-in user. Without one, the address
                // dialog opens and nothing is added to the cart.
                if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() &&
                    (DataManager.getInstance().userId?.length ?: 0) > 0
                ) {
                    adapter.context?.let { AddAddressDialog(it, adapter).show() }
                    // Returning here keeps the item count at zero until the address dialog
                    // finishes.
                    return
                }

                //CleverTap
                val cleverTap = CleverTapAPI.getDefaultInstance(adapter.context)
                val name = DataManager.getInstance().userDetail?.name
                val num = DataManager.getInstance().userDetail?.mobileNo
                val useremail = DataManager.getInstance().userDetail?.email
                val title = adapter.productListResponseData!![position]?.productName
                val type = adapter.productListResponseData!![position]?.productType

                val addToCart = adapter.productname
                // Analytics payload for the add event; "Sub Category" carries the productname the
                // adapter was built with.
                val addToCartData = mapOf(
                    "Page" to "Category",
                    "Name" to name,
                    "Product Name" to title,
                    "Product type" to type,
                    "Sub Category" to addToCart,
                    "Number" to num,
                    "Email" to useremail,
                    "type" to "Products List"
                )
                cleverTap?.pushEvent("Add Product", addToCartData)
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE
                adapter.productListResponseData?.get(position)?.let {
                    // cartItemNo must not be null here, or the add fails.
                    it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                }

                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()

                val slideAnimation1 = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                holder.ll_count_add?.startAnimation(slideAnimation1)
                // Every row is rebound, so the visibility changes above only last if binding reads
                // the same cartItemNo.
                adapter.notifyDataSetChanged()
                // The callback receives the item after its count has been raised.
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData?.get(position)!!,
                    "addItem"
                )
            } else {
                // The context must be an Activity for the login dialog.
                LoginDailog(adapter.context as Activity).show()
            }
        }

        // "+" button: raises the quantity up to the product's packet limit, or 10 when it has none
        private fun increaseQuantityClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            // When the product has no maxPacketCount, the cap is 10. Once the cap is reached, a
            // click changes nothing and sends no callback.
            if (adapter.productListResponseData?.get(position)?.maxPacketCount != null) {
                if (adapter.productListResponseData?.get(position)?.cartItemNo!! <
                    adapter.productListResponseData?.get(position)?.maxPacketCount!!
                ) {
                    adapter.productListResponseData?.get(position)?.let {
                        it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                    }

                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    adapter.onAdapterClick.onAdapteritemClick(
                        adapter.productListResponseData?.get(position)!!,
                        "addItem"
                    )
                    adapter.notifyDataSetChanged()
                }
            } else if (adapter.productListResponseData?.get(position)?.cartItemNo!! < 10) {
                adapter.productListResponseData?.get(position)?.let {
                    it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                }

                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData?.get(position)!!,
                    "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        }

        // "-" button: lowers the quantity and shows the "Add" button again when it reaches zero
        private fun decreaseQuantityClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            // The count is lowered before the check, so reaching zero restores the add button.
            adapter.productListResponseData?.get(position)?.let {
                it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! - 1
            }

            if (adapter.productListResponseData?.get(position)?.cartItemNo!! < 1) {
                holder.ll_count_add?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                val slideAnimation1 = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                holder.add_item?.startAnimation(slideAnimation1)
            } else {
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.productQuantity?.text =
                    adapter.productListResponseData?.get(position)!!.cartItemNo!!.toString()
            }
            // "removeItem" is reported on every decrease, including the one that reaches zero.
            adapter.onAdapterClick.onAdapteritemClick(
                adapter.productListResponseData?.get(position)!!,
                "removeItem"
            )
            adapter.notifyDataSetChanged()
        }
    }

    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {
        // selectedPacket must read "<amount> <unit>" with a space, e.g. "500 Gm" or "2 Kg". Gram
        // amounts must be whole numbers and are turned into kilograms.
        val packeQuantityType = selectedPacket.split(" ")[1]
        var quantityVal = if (packeQuantityType == "Gm")
            selectedPacket.split(" ")[0].toInt() / 1000F else
            selectedPacket.split(" ")[0].toFloat()
        // Worked example: "500 Gm" with selectedQuantity 3 gives 0.5 * 3 = 1.5, shown as "Qty:
        // 1.50 Kg".
        quantityVal *= selectedQuantity

        // A zero total returns 4 and leaves the text view unchanged. Any other total updates the
        // text and returns 0.
        if (quantityVal == 0f) {
            return 4
        }
        // Pieces are shown as a whole number; every other unit is shown as kilograms with two
        // decimals.
        if (packeQuantityType == "Piece") {
            totalQtyTextView.text = "Qty: ${quantityVal.toInt()} Piece"
        } else {
            totalQtyTextView.text =
                "Qty: ${String.format("%.2f", quantityVal)} Kg"
        }
        return 0
    }

}
