package com.mivivik.ui.homepage

import android.app.Activity
import android.util.Log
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
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DealsOfDayAdapter(
    private val context: Activity?,
    private val onAdapterClick: ProductAdapterOnClick
) : RecyclerView.Adapter<DealsOfDayAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    private var productListResponseData: ArrayList<ProductResDataItems>? = null

    private fun onBindViewHolderAddClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        val dataManger = DataManager.getInstance()
        // Only logged-in users can add items; others get the login dialog.
        if (!dataManger.userId.isNullOrEmpty()) {
            val address = DataManager.getInstance().userDeliveryAddress
            // a logged-in user without a delivery address has to add one first
            if (address?.address.isNullOrEmpty() && DataManager.getInstance().userId?.isNotEmpty() == true) {
                context?.let { AddAddressDialog(it, this@DealsOfDayAdapter).show() }
            } else {

                // The analytics event is pushed before the count changes, so it records the tap
                // and not the new quantity.
                CleverTapAPI.getDefaultInstance(context)?.pushEvent(
                    "Add Product", mapOf(
                        "Page" to "Home",
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Product Name" to productListResponseData!![position]?.productName,
                        "Product type" to productListResponseData!![position]?.productType,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "type" to "Deals of the day"
                    )
                )
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE
                // cartItemNo must be non-null here or the increment throws.
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()
                val anim = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                holder.ll_count_add?.startAnimation(anim)
                // The full refresh rebinds every row after the holder was updated directly.
                notifyDataSetChanged()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position], "addItem")
            }
        } else {
            // context is cast without a null check, so a null context throws here.
            LoginDailog(context as Activity).show()
        }
    }

    private fun onBindViewHolderPlusClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        if (productListResponseData!![position]?.maxPacketCount!! != null) {
            // Once cartItemNo reaches maxPacketCount a tap does nothing: no count change, no
            // callback.
            if (productListResponseData!![position]?.cartItemNo!! < productListResponseData!![position]?.maxPacketCount!!) {
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo.toString()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position]!!, "addItem")
                notifyDataSetChanged()
            }
        } else {
            // With no maxPacketCount the quantity is capped at 10.
            if (productListResponseData!![position]?.cartItemNo!! < 10) {
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo.toString()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position]!!, "addItem")
                notifyDataSetChanged()
            }
        }
    }

    private fun onBindViewHolderMinusClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        productListResponseData!![position]?.cartItemNo =
            productListResponseData!![position]?.cartItemNo!!.minus(1)
        // Dropping below 1 swaps the counter back to the add button; the "removeItem" callback
        // still fires either way.
        if (productListResponseData!![position]?.cartItemNo!! < 1) {
            holder.ll_count_add?.visibility = View.GONE
            holder.add_item?.visibility = View.VISIBLE
            val anim =
                AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
            holder.add_item?.startAnimation(anim)
        } else {
            holder.ll_count_add?.visibility = View.VISIBLE
            holder.add_item?.visibility = View.GONE
            holder.productQuantity?.text =
                productListResponseData!![position].cartItemNo!!.toString()
        }
        onAdapterClick.onAdapteritemClick(productListResponseData!![position], "removeItem")
        notifyDataSetChanged()
    }

    // Returns 4 when the total quantity is zero, otherwise shows the total and returns 0
    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {

        // selectedPacket must be "<number> <unit>"; with no space str[1] throws, and with "Gm" the
        // number must parse as an Int, e.g. "1.5 Gm" throws.
        val str = selectedPacket.split(" ")
        val measurementType = str[1]
        val selectedPacketValue = str[0]
        var measureValue: Float
        if (measurementType == "Gm") {
            // Grams become kilograms, e.g. "500 Gm" gives 0.5, so with quantity 3 the label reads
            // "Qty: 1.50 Kg".
            measureValue =
                selectedPacketValue.toInt() / 1000F

        } else {
            measureValue = selectedPacketValue.toFloat()
        }

        measureValue = (measureValue * selectedQuantity)

        // A zero total shows nothing and returns 4; any other total updates the text view and
        // returns 0.
        if (measureValue == 0.0f) {
            return 4
        }
        // Piece counts are shown whole; every other unit except "Gm" is taken as kilograms as
        // given.
        if (measurementType == "Piece") {
            totalQtyTextView.text = "Qty: ${measureValue.toInt()} Piece"
        } else {
            val totalQuantity = String.format("%.2f", measureValue)

            totalQtyTextView.text = "Qty: $totalQuantity Kg"
        }
        return 0

    }

    override fun getItemCount(): Int {
        Log.d(
            "inside_adapter_common", "size:- " +
                    productListResponseData!!.size
        )
        // productListResponseData must be set before the adapter is attached, or this throws.
        return productListResponseData!!.size
    }

    fun setProductDataNotify(productItems: ProductResDataItems) {
        try {
            Log.e(
                "inside_homefrag_data",
                "getdata_else_deals:- " + productListResponseData?.size
            )
            // The list is matched on a background coroutine, so the notify has to be posted back
            // to the main thread.
            GlobalScope.launch {
                productListResponseData?.forEach { item ->
                    if (item.productName == productItems.productName) {
                        item.cartItemNo = productItems.cartItemNo
                    }
                }
                withContext(Dispatchers.Main) {
                    notifyDataSetChanged()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
