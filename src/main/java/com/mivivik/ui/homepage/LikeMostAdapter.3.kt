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

class LikeMostAdapter(
    private val context: Activity?,
    private var productListResponseData: ArrayList<ProductResDataItems>?,
    private val onAdapterClick: ProductAdapterOnClick
) :
    RecyclerView.Adapter<LikeMostAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    // Logged-in users without a delivery address are asked for one first; guests get the login dialog.
    private fun onAddClick(
        adapter: LikeMostAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        // A null or empty user id counts as a guest and gets the login dialog instead of a cart
        // change.
        if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
            if (DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty()
                && !DataManager.getInstance().getUserId().isNullOrEmpty()
            ) {
                adapter.context?.let {
                    AddAddressDialog(it, adapter).show()
                }
                // Nothing is added or reported while the address is missing; the dialog reports
                // back through this adapter as its AddAddressDialogInterface.
                return
            }
            val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(adapter.context)
            val eventProps = mapOf(
                "Page" to "Home",
                "Name" to DataManager.getInstance().getUserDetail()?.name,
                "Product Name" to adapter.productListResponseData!![position]?.productName,
                "Product type" to adapter.productListResponseData!![position]?.productType,
                "Number" to DataManager.getInstance().getUserDetail()?.mobileNo,
                "Email" to DataManager.getInstance().getUserDetail()?.email,
                "type" to "You like most"
            )
            // The event is pushed before the count changes, so it records the tap rather than the
            // new quantity.
            cleverTapDefaultInstance?.pushEvent("Add Product", eventProps)
            holder.add_item?.visibility = View.GONE
            holder.ll_count_add?.visibility = View.VISIBLE
            // The count is raised in the shared list before the callback so the listener receives
            // the item already at its new quantity.
            adapter.productListResponseData!![position]?.also {
                it.cartItemNo =
                    adapter.productListResponseData!![position]?.cartItemNo!! + 1
            }
            holder.productQuantity?.text =
                adapter.productListResponseData!![position].cartItemNo.toString()
            val animation =
                AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
            holder.ll_count_add?.startAnimation(animation)
            // A full refresh rebinds every row, so the visibility set on this holder only lasts if
            // binding derives the same state from cartItemNo.
            adapter.notifyDataSetChanged()
            adapter.onAdapterClick.onAdapteritemClick(
                adapter.productListResponseData!!.get(position), "addItem"
            )
        } else {
            // The cast throws if context is null, unlike the null-checked uses elsewhere.
            LoginDailog(adapter.context as Activity).show()
        }
    }

    private fun onIncrementClick(
        adapter: LikeMostAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        if (adapter.productListResponseData!![position]?.maxPacketCount != null) {
            // Increments stop silently at maxPacketCount; no callback or refresh fires once the
            // cap is reached.
            if (adapter.productListResponseData!![position]?.cartItemNo!! < adapter.productListResponseData!![position]?.maxPacketCount!!) {
                adapter.productListResponseData!![position]?.also {
                    it.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                }
                holder.productQuantity?.text =
                    (adapter.productListResponseData!![position].cartItemNo).toString()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData!![position]!!, "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        } else {
            // Without a max packet count the quantity is capped at 10.
            if (adapter.productListResponseData!![position]?.cartItemNo!! < 10) {
                adapter.productListResponseData!![position]?.also {
                    it.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                }
                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData!!.get(position), "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Decrements without a lower bound check, so the count is lowered and "removeItem" reported
     * even when it reaches zero.
     */
    private fun onDecrementClick(adapter: LikeMostAdapter, position: Int,  holder: ViewHolder, v: View) {
        adapter.productListResponseData!![position]?.also {
            it.cartItemNo = adapter.productListResponseData!![position]?.cartItemNo!! - 1
        }
        // At zero the stepper is swapped back for the add button, which slides in with the same
        // enter animation used when adding.
        if (adapter.productListResponseData!![position]?.cartItemNo!! < 1) {
            holder.ll_count_add?.visibility =
                View.GONE
            holder.add_item?.visibility = View.VISIBLE
            val animation =
                AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
            holder.add_item?.startAnimation(animation)
        } else {
            holder.ll_count_add?.visibility =
                View.VISIBLE
            holder.add_item?.visibility = View.GONE
            holder.productQuantity?.text =
                adapter.productListResponseData!![position].cartItemNo!!.toString()
        }
        adapter.onAdapterClick.onAdapteritemClick(
            adapter.productListResponseData!!.get(position), "removeItem"
        )
        adapter.notifyDataSetChanged()
    }

    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {
        // Expects "<number> <unit>", e.g. "500 Gm"; a string with no space makes split(" ")[1]
        // throw IndexOutOfBounds, and a non-integer gram value makes toInt() throw.
        val selectedQuantityMeasurementUnit = selectedPacket.split(" ")[1]
        val selectedQuantityValue = selectedPacket.split(" ")[0]
        val selectedQuantityUnit =
            if (selectedQuantityMeasurementUnit == "Gm")
                // Grams become kilograms so the total reads in Kg, e.g. "500 Gm" with quantity 3
                // gives 0.5 * 3 = 1.50 Kg.
                selectedQuantityValue.toInt() / 1000f
            else
                selectedQuantityValue.toFloat()
        val totalQuantity = (selectedQuantityUnit * selectedQuantity)
        // A zero total returns 4 and leaves the text view unchanged; a shown total returns 0.
        if (totalQuantity == 0f)
            return 4
        // Piece counts print as whole numbers, e.g. "2 Piece" with quantity 3 gives "Qty: 6
        // Piece"; every other unit prints in Kg with two decimals.
        if (selectedQuantityMeasurementUnit == "Piece")
            totalQtyTextView.text = "Qty: " + totalQuantity.toInt() + " " + "Piece"
        else {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            totalQtyTextView.text = "Qty: " + String.format("%.2f", totalQuantity) + " " + "Kg"
        }
        return 0
    }

    override fun getItemCount(): Int {
        // Throws if the list is null, so the adapter must always be given a list.
        Log.d("inside_adapter_common", "size:- " + productListResponseData!!.size)
        return productListResponseData!!.size
    }
}
