package com.mivivik.ui.homepage

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick

// Click handlers that add, increase and decrease a product's cart count in the paginated product list.
class PaginationInsideAdapter(
    private val context: Activity?,
    private val onAdapterClick: ProductAdapterOnClick, //Interface instance
    private val lisHolder: PaginationAdapter.ListViewHolder,
    private val title: String
) : RecyclerView.Adapter<PaginationInsideAdapter.ViewHolder>(),
    AddAddressDialog.AddAddressDialogInterface {


    private var mainListPosId: String? = null
    private var productListResponseData: ArrayList<ProductResDataItems>? = null


    companion object {
        private fun onAddClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            it: View
        ) {
            // An empty or null userId means no one is logged in, so the login dialog opens instead
            // of changing the cart.
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                // A logged-in user with no delivery address is sent to add one first, and the
                // count is left unchanged.
                if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() && DataManager.getInstance().userId?.isNotEmpty() == true) {

                    adapter.context?.let { AddAddressDialog(it, adapter).show() }
                } else {
                    val clevertap: CleverTapAPI? = CleverTapAPI.getDefaultInstance(adapter.context)
                    val productName = adapter.productListResponseData!![position]?.productName
                    val type = adapter.productListResponseData!![position]?.productType
                    val phone = DataManager.getInstance().userDetail?.mobileNo
                    val email = DataManager.getInstance().userDetail?.email
                    val userDetil = DataManager.getInstance().userDetail
                    // A LinkedHashMap keeps the event properties in insertion order when pushed to
                    // CleverTap.
                    val eventProperties: HashMap<String, Any?> = LinkedHashMap()
                    eventProperties["Page"] = "Home"
                    eventProperties["Name"] = userDetil?.name
                    eventProperties["Product Name"] = productName
                    eventProperties["Product type"] = type
                    eventProperties["Number"] = phone
                    eventProperties["Email"] = email
                    eventProperties["type"] = adapter.title
                    clevertap?.pushEvent("Add Product", eventProperties)

                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                    // The count is raised by one before the label and callback read it, so both
                    // see the new value; a null cartItemNo throws here.
                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1

                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    val animation: Animation = AnimationUtils.loadAnimation(
                        adapter.context,
                        R.anim.enter_from_right
                    )
                    holder.ll_count_add?.startAnimation(animation)
                    // Refreshing the whole list keeps the other rows in step with the changed
                    // item.
                    adapter.notifyDataSetChanged()
                    // The product, the action name, the outer list holder and mainListPosId go to
                    // the listener, which can tie this inner row to its place in the outer list.
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )

                }
            } else {
                // The cast fails if context is null, since this branch does not null-check it.
                LoginDailog(adapter.context as Activity).show()
            }
        }

        private fun onIncrementClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            add: View
        ) {

            // A non-null maxPacketCount is the per-product cap on cartItemNo; a tap at or above
            // the cap does nothing, with no callback and no refresh.
            if (adapter.productListResponseData!![position]?.maxPacketCount != null) {
                if (adapter.productListResponseData!![position]?.cartItemNo!! < adapter.productListResponseData!![position]?.maxPacketCount!!) {

                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )
                    adapter.notifyDataSetChanged()
                }
            } else {
                // Without a maxPacketCount the cap is fixed at 10, so a count of 9 can reach 10
                // and a count of 10 stays put.
                if (adapter.productListResponseData!![position].cartItemNo!! < 10) {
                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position]?.cartItemNo.toString()
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )
                    adapter.notifyDataSetChanged()
                }
            }
        }

        private fun onDecrementClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            minus: View
        ) {
            // The count drops before any check, so going from 1 to 0 swaps back to the add button
            // while the callback still fires with "removeItem".
            adapter.productListResponseData!![position]?.cartItemNo =
                adapter.productListResponseData!![position]?.cartItemNo!! - 1
            // Below 1 the count row hides and the add button returns; nothing here stops the count
            // falling under 0 if this runs again at 0.
            if (adapter.productListResponseData!![position]?.cartItemNo!! < 1) {
                holder.ll_count_add?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                val animation: Animation = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                holder.add_item?.startAnimation(animation)
            } else {
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo!!.toString()
            }

            // The callback runs on every decrement, including the one that reaches 0, so the
            // listener sees each removal.
            adapter.onAdapterClick.onAdapteritemPaginationClick(
                adapter.productListResponseData!![position],
                "removeItem",
                adapter.lisHolder, adapter.mainListPosId
            )
            adapter.notifyDataSetChanged()
        }
    }
}
