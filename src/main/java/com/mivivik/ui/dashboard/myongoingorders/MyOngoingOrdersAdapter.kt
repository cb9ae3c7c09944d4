/*
 * Renders a list of order and request records as RecyclerView rows. For each row it decides which
 * tracking, status, date, payment and transaction views show and what their text says, using the
 * record's requestType, status and flags. onBindViewHolder runs a fixed sequence of steps on one
 * holder, and later steps overwrite text and visibility set by earlier ones, so their order
 * decides what a row finally shows. The adapter's context is also treated as the host screen. Its
 * runtime type (MyOrdersActivity, MyOngoingOrdersActivity or HawkerRequestsActivity) picks extra
 * status wording and where cancel, payment and row clicks are sent.
 */
package com.mivivik.ui.dashboard.myongoingorders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.ui.dashboard.account.hawkerrequests.HawkerRequestsActivity
import com.mivivik.ui.dashboard.account.myorders.MyOrdersActivity
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

/**
 * context serves for inflating and resources and also as the click target. A context that is none
 * of the three checked activities still binds rows, but every click listener then does nothing.
 */
class MyOngoingOrdersAdapter(
    val context: Context,
    val requestList: ArrayList<MyOrderListResponseData>
) :
    RecyclerView.Adapter<MyOngoingOrdersAdapter.ViewHolder>() {

    /**
     * Looks up every view of one my_orders_adapter_new row once, when the holder is created.
     * onBindViewHolder then only rewrites these cached views, and because holders are reused
     * across positions, each bind sets visibility in both branches of most checks.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txt_status: AppCompatTextView = view.findViewById(R.id.txt_status)
        val txt_cancel_request: AppCompatTextView = view.findViewById(R.id.txt_cancel)
        val llStatus: LinearLayout = view.findViewById(R.id.ll_status)

        val ll_tracking: LinearLayout = view.findViewById(R.id.ll_tracking)
        val veiw2: View = view.findViewById(R.id.veiw2)
        /**
         * ivzero to ivthree mark the placed, accepted, dispatched and delivered stages, and each
         * tracking branch leaves exactly one of them visible.
         */
        val ivzero: ImageView = view.findViewById(R.id.ivzero)
        val ivone: ImageView = view.findViewById(R.id.ivone)
        val ivtwo: ImageView = view.findViewById(R.id.ivtwo)
        val ivthree: ImageView = view.findViewById(R.id.ivthree)

        /**
         * Despite its name, onBindViewHolder fills this with a date: the schedule window for
         * scheduleDevlivery rows and the creation date otherwise.
         */
        val orderId: AppCompatTextView = view.findViewById(R.id.txt_orderid)
        val txt_paymentmode: AppCompatTextView = view.findViewById(R.id.txt_paymentmode)
        val txt_transactionid: AppCompatTextView = view.findViewById(R.id.txt_transactionid)
        val ll_transaction: LinearLayout = view.findViewById(R.id.ll_transaction)
        val ll_paymentmode: LinearLayout = view.findViewById(R.id.ll_paymentmode)
        /**
         * Carries the order-id title rather than a name: the order id formatted into one of two
         * string templates chosen by requestType.
         */
        val hawker_name: AppCompatTextView = view.findViewById(R.id.hawker_name)
        val rl_detail: RelativeLayout = view.findViewById(R.id.rl_detail)
        val img_hawk_img: AppCompatImageView = view.findViewById(R.id.img_hawker_image)
        val tv_header: TextView = view.findViewById(R.id.tv_order_header)
        val btn_viewdetails: AppCompatImageView = view.findViewById(R.id.btn_viewdetails)
    }

    /**
     * Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row to
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.my_orders_adapter_new, parent, false)
        )
    }

    /**
     * Binds one record in stages: tracking, title, separator header, status text, date text,
     * payment mode, MyOrdersActivity status overrides, pending-request overrides, click listeners,
     * image and transaction id.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only scheduleDevlivery rows use the stage tracker, and txt_status is hidden for them
        // unless a cancel or autoReject status later shows it again. If trackability is null or no
        // flag is true, the tracking row stays hidden.
        if (requestList[position].requestType == "scheduleDevlivery") {
            holder.txt_status.visibility = View.GONE
            holder.ll_tracking.visibility = View.GONE
            holder.veiw2.visibility = View.GONE
            // Each later tracking stage overrides the indicator of the earlier one
            if (requestList[position].trackability != null && requestList[position].trackability!!.placed == true) {
                holder.ll_tracking.visibility = View.VISIBLE
                holder.veiw2.visibility = View.VISIBLE
                holder.ivone.visibility = View.GONE
                holder.ivtwo.visibility = View.GONE
                holder.ivthree.visibility = View.GONE
                holder.ivzero.visibility = View.VISIBLE
            }
            // For placed=true and accept=true with dispatched and delivered false, the placed
            // branch shows ivzero, then this branch hides it and shows ivone, so the row ends at
            // the accepted stage.
            if (requestList[position].trackability != null && requestList[position].trackability!!.accept == true) {
                holder.ll_tracking.visibility = View.VISIBLE
                holder.ivzero.visibility = View.GONE
                holder.veiw2.visibility = View.VISIBLE
                holder.ivtwo.visibility = View.GONE
                holder.ivthree.visibility = View.GONE
                holder.ivone.visibility = View.VISIBLE
            }
            if (requestList[position].trackability != null && requestList[position].trackability!!.dispatched == true) {
                holder.ll_tracking.visibility = View.VISIBLE
                holder.ivzero.visibility = View.GONE
                holder.ivone.visibility = View.GONE
                holder.ivthree.visibility = View.GONE
                holder.veiw2.visibility = View.VISIBLE
                holder.ivtwo.visibility = View.VISIBLE
            }
            if (requestList[position].trackability != null && requestList[position].trackability!!.delivered == true) {
                holder.ll_tracking.visibility = View.VISIBLE
                holder.ivzero.visibility = View.GONE
                holder.ivone.visibility = View.GONE
                holder.ivtwo.visibility = View.GONE
                holder.veiw2.visibility = View.VISIBLE
                holder.ivthree.visibility = View.VISIBLE
            }
        } else {
            // All other request types show txt_status instead of the tracker.
            holder.ll_tracking.visibility = View.GONE
            holder.veiw2.visibility = View.GONE
            holder.txt_status.visibility = View.VISIBLE
        }
        // requestNow and schedule are grouped together throughout this method. Every other type,
        // including scheduleDevlivery, takes the second template here and, further down, the
        // cancel_by_boy wording and the cart drawable.
        if (requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") {
            holder.hawker_name.text =
                String.format(
                    context.resources.getString(R.string.fruit_order_id),
                    requestList[position].orderId
                )
        } else {
            holder.hawker_name.text =
                String.format(
                    context.resources.getString(R.string.delievery_order_id),
                    requestList[position].orderId
                )
        }

        // A null or empty seperator hides the header, so only rows carrying text start a new
        // heading.
        if (requestList[position].seperator == null || requestList[position].seperator!!.isEmpty()) {
            holder.tv_header.visibility = View.GONE
        } else {
            holder.tv_header.visibility = View.VISIBLE
            holder.tv_header.text = requestList[position].seperator
        }

        // A null status passes the two equality checks here but then reaches status!! and throws,
        // so rows are expected to carry a status.
        if (requestList[position].status == "paymentRequest") {
            holder.txt_status.text = context.getString(R.string.payment_request)
        } else {
            // isDeliveryBoy is checked last, so a row with both atDoorStep and isDeliveryBoy true
            // reads delievery_boy_assigned.
            if (requestList[position].status == "accept") {
                holder.txt_status.text = context.getString(R.string.accepted)
                if (requestList[position].atDoorStep) {
                    holder.txt_status.text = context.getString(R.string.at_doorstep)
                }
                if (requestList[position].isDeliveryBoy) {
                    holder.txt_status.text = context.getString(R.string.delievery_boy_assigned)
                }
            } else if (requestList[position].status!!.equals("cancelByUser")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                holder.txt_status.text = context.getString(R.string.cancel_by_user)
                holder.txt_status.setTextColor(context.getColor(R.color.green))
            } else if (requestList[position].status!!.equals("cancelByHawker")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                if (requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") {
                    holder.txt_status.text = context.getString(R.string.cancel_by_hawker)
                } else {
                    holder.txt_status.text = context.getString(R.string.cancel_by_boy)
                }
                holder.txt_status.setTextColor(context.getColor(R.color.green))
            } else if (requestList[position].status!!.equals("autoReject")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                holder.txt_status.text = context.getString(R.string.auto_rejected)
                holder.txt_status.setTextColor(context.getColor(R.color.green))
            }
        }
        // Times are converted from millis by AppUtils.convertMillisToDate, and a null time yields
        // null text.
        if (requestList[position].requestType == "scheduleDevlivery") {
            val startdate =
                if (requestList[position].scheduleTime != null) AppUtils.convertMillisToDate(
                    requestList[position].scheduleTime!!.toLong()
                ).toString() else null

            val enddate =
                if (requestList[position].scheduleEndTime != null) AppUtils.convertMillisToDate(
                    requestList[position].scheduleEndTime!!.toLong()
                ).toString() else null

            // When scheduleEndTime is exactly 0, only the start shows. Otherwise the end text
            // after its first '-' is appended, or the whole end text if it has no '-', giving
            // start + " to " + that tail.
            if (requestList[position].scheduleEndTime == 0L) {
                holder.orderId.text = startdate
            } else {
                holder.orderId.text =
                    startdate + " to " + enddate?.substringAfter("-")
            }
        } else {
            holder.orderId.text =
                if (requestList[position].createdAt != null) AppUtils.convertMillisToDate(
                    requestList[position].createdAt!!.toLong()
                ).toString() else null
        }

        // Payment mode shows only when it is non-empty and the status is not pending. capitalize
        // upper-cases the first letter, so cash becomes Cash.
        if (requestList[position].paymentMode == null || requestList[position].paymentMode!!.isEmpty()) {
            holder.ll_paymentmode.visibility = View.GONE
        } else {
            holder.ll_paymentmode.visibility = View.VISIBLE
            holder.txt_paymentmode.text = requestList[position].paymentMode?.capitalize()

            if (requestList[position].status!!.equals("pending")) {
                holder.ll_paymentmode.visibility = View.GONE
            }
        }

        // For MyOrdersActivity the status text is set a second time, overriding the mapping above,
        // and every branch colours it green. Any unlisted status shows the raw status with its
        // first letter upper-cased, so dispatched becomes Dispatched.
        if (context is MyOrdersActivity) {
            if (requestList[position].status!!.equals("pending")) {
                // Pending rows show the retry prompt, which pairs with the status click below that
                // starts payment for pending rows.
                holder.txt_status.text = context.getString(R.string.pending_payment_retry)
                holder.txt_status.setTextColor(context.getColor(R.color.green))
                holder.ll_paymentmode.visibility = View.GONE
            } else if (requestList[position].status!!.equals("cancelByUser")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                holder.txt_status.text = context.getString(R.string.cancel_by_user)
                holder.txt_status.setTextColor(context.getColor(R.color.green))

            } else if (requestList[position].status!!.equals("accept")) {
                holder.txt_status.text = context.getString(R.string.accepted)
                holder.txt_status.setTextColor(context.getColor(R.color.green))
                if (requestList[position].atDoorStep) {
                    holder.txt_status.text = context.getString(R.string.at_doorstep)
                }
                if (requestList[position].isDeliveryBoy) {
                    holder.txt_status.text = context.getString(R.string.delievery_boy_assigned)
                }
            } else if (requestList[position].status!!.equals("cancelByHawker")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                if (requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") {
                    holder.txt_status.text = context.getString(R.string.cancel_by_hawker)
                } else {
                    holder.txt_status.text = context.getString(R.string.cancel_by_boy)
                }
                holder.txt_status.setTextColor(context.getColor(R.color.green))
            } else if (requestList[position].status!!.equals("autoReject")) {
                // Unlike the earlier autoReject branch, this one leaves visibility alone; the
                // first pass has already made txt_status visible for autoReject.
                holder.txt_status.text = context.getString(R.string.auto_rejected)
                holder.txt_status.setTextColor(context.getColor(R.color.green))

            } else if (requestList[position].status!!.equals("cancel")) {
                holder.ll_tracking.visibility = View.GONE
                holder.txt_status.visibility = View.VISIBLE
                holder.txt_status.text = context.getString(R.string.canceled)
                holder.txt_status.setTextColor(context.getColor(R.color.green))

            } else {
                holder.txt_status.text = requestList[position].status?.capitalize()
                holder.txt_status.setTextColor(context.getColor(R.color.green))
            }
        }

        // Runs after the MyOrdersActivity overrides, so a pending requestNow or schedule row shows
        // scheduled or searching_vecarts instead of pending_payment_retry, hides the details arrow
        // and offers cancel. Every other row shows the arrow and hides cancel.
        if ((requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") && requestList[position].status == "pending"
        ) {
            if (requestList[position].requestType == "schedule") {
                holder.txt_status.text = context.getString(R.string.scheduled)
                holder.btn_viewdetails.visibility = View.GONE
            } else {
                holder.btn_viewdetails.visibility = View.GONE
                holder.txt_status.text = context.getString(R.string.searching_vecarts)
            }
            holder.txt_cancel_request.visibility = View.VISIBLE
        } else {
            holder.btn_viewdetails.visibility = View.VISIBLE
            holder.txt_cancel_request.visibility = View.GONE
        }

        holder.txt_cancel_request.setOnClickListener {

            // Any host other than MyOrdersActivity or MyOngoingOrdersActivity ignores the click.
            // orderId and requestId must be non-null or the click
            // throws.
            if (context is MyOrdersActivity) {
                // The third argument is true only for schedule requests.
                context.cancelRequest(
                    requestList[position].orderId!!, requestList[position].requestId!!,
                    requestList[position].requestType == "schedule"
                )
            } else {
                (context as? MyOngoingOrdersActivity)?.cancelRequest(
                    requestList[position].orderId!!, requestList[position].requestId!!,
                    requestList[position].requestType == "schedule"
                )
            }
        }

        // Only MyOrdersActivity reacts, and only for pending rows, passing hawkerId and the bound
        // position to onPaytmPayment; hawkerId must be non-null there.
        holder.txt_status.setOnClickListener {
            if (context is MyOrdersActivity) {
                if (requestList[position].status!!.equals("pending")) {
                    context.onPaytmPayment(requestList[position].hawkerId!!, position)
                }
            }
        }

        // The image is picked by request type: the van drawable for requestNow and schedule and
        // the cart drawable for the rest, both set as Glide placeholders.
        if (requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") {
            Glide.with(context).load("")
                .placeholder(context.getDrawable(R.drawable.ic_van_green_top))
                .into(holder.img_hawk_img)
        } else {
            Glide.with(context).load("")
                .placeholder(context.getDrawable(R.drawable.ic_cart_placeholder))
                .into(holder.img_hawk_img)
        }


        // Every host first checks connectivity and shows the no_internet toast when offline.
        // MyOngoingOrdersActivity forwards hawkerId and position to adapteroptionClick for all
        // rows except pending requestNow or schedule ones, the same rows that show the cancel
        // button.
        holder.itemView.setOnClickListener {

            if (context is MyOngoingOrdersActivity) {
                if ((context as MyOngoingOrdersActivity).isInternetAvailable()) {
                    if (!((requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") && requestList[position].status == "pending")
                    ) {
                        (this.context as MyOngoingOrdersActivity).adapteroptionClick(
                            requestList[position].hawkerId!!,
                            position
                        )
                    }
                } else {
                    (this.context as MyOngoingOrdersActivity).showToastShort(ResourceUtils.getInstance()
                        .getString(R.string.no_internet))
                }
            } else if (context is MyOrdersActivity) {
                if ((context as MyOrdersActivity).isInternetAvailable()) {

                    // MyOrdersActivity also skips requestNow and schedule rows whose status
                    // contains the case-sensitive text cancel. That covers cancel, cancelByUser
                    // and cancelByHawker but not autoReject, and for those two types status must
                    // be non-null here.
                    if (!(((requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") && requestList[position].status!!.contains(
                            "cancel"
                        )))
                    ) {

                        if (!((requestList[position].requestType == "requestNow" || requestList[position].requestType == "schedule") && requestList[position].status == "pending")
                        ) {
                            (this.context as MyOrdersActivity).adapteroptionClick(
                                requestList[position].hawkerId!!,
                                position
                            )
                        }
                    }
                } else {
                    (this.context as MyOrdersActivity).showToastShort(ResourceUtils.getInstance()
                        .getString(R.string.no_internet))
                }
            } else if (context is HawkerRequestsActivity) {
                // HawkerRequestsActivity forwards every row, with no type or status filter.
                if ((context as HawkerRequestsActivity).isInternetAvailable()) {
                    (this.context as HawkerRequestsActivity).adapteroptionClick(
                        requestList[position].hawkerId!!,
                        position
                    )
                } else {
                    (this.context as HawkerRequestsActivity).showToastShort(ResourceUtils.getInstance()
                        .getString(R.string.no_internet))
                }
            }
        }


        // The transaction row appears only for a non-empty transectionId.
        if (requestList[position].transectionId == null || requestList[position].transectionId!!.isEmpty()) {
            holder.ll_transaction.visibility = View.GONE
        } else {
            holder.ll_transaction.visibility = View.VISIBLE
            holder.txt_transactionid.text = requestList[position].transectionId
        }
    }

    /**
     * The count follows the current size of the list passed to the constructor, the same list
     * onBindViewHolder reads by position.
     */
    override fun getItemCount(): Int {
        return requestList.size
    }
}
