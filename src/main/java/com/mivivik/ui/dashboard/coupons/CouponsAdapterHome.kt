/*
 * Binds each coupon into a coupons_adapter_home row and reports row taps and apply taps through
 * CouponsAdapterCallback. When isApply is true, a row gets its apply button only if cartPrice
 * reaches the coupon's minAmount and any offerOn list contains an online entry; otherwise the
 * overlay is shown over it. Its rules match CouponsAdapter, only the row layout differs.
 */
package com.mivivik.ui.dashboard.coupons

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.coupons.CouponResponseData

class CouponsAdapterHome(val context: Context, val onAdapterClick: CouponsAdapterCallback, val couponResponseData: ArrayList<CouponResponseData>?, val cartPrice: Float, val isApply: Boolean) : RecyclerView.Adapter<CouponsAdapterHome.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var overlay_frame: FrameLayout = view.findViewById(R.id.overlay_frame)
        var txt_apply: AppCompatTextView = view.findViewById(R.id.txt_apply)
        var txt_coupon_heading: AppCompatTextView = view.findViewById(R.id.txt_coupon_heading)
        var txt_coupon_content: AppCompatTextView = view.findViewById(R.id.txt_coupon_content)
        var txt_coupon: AppCompatTextView = view.findViewById(R.id.txt_coupon)
        var rl_item: RelativeLayout = view.findViewById(R.id.rl_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.coupons_adapter_home, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.txt_coupon_heading.text = couponResponseData?.get(position)?.offerTitle
        holder.txt_coupon_content.text = couponResponseData?.get(position)?.details
        holder.txt_coupon.text = couponResponseData?.get(position)?.couponCode
        holder.rl_item.setOnClickListener {
            couponResponseData?.get(position)?.let { it1 ->
                onAdapterClick.coupounViewDetails(
                    position,
                    it1
                )
            }
        }
        // The minimum check comes first and the online check may then hide the button: cart 300
        // with minAmount 200 passes, but offerOn ["store"] still shows the overlay.
        if (isApply) {
            if (cartPrice >= couponResponseData?.get(position)?.minAmount!!) {
                holder.overlay_frame.visibility = View.GONE
                holder.txt_apply.visibility = View.VISIBLE
            }
            else {
                holder.overlay_frame.visibility = View.VISIBLE
                holder.txt_apply.visibility = View.GONE
            }
            if (couponResponseData.get(position).offerOn != null) {
                if (!checkIfOnlineOffer(couponResponseData?.get(position)?.offerOn!!)) {
                    holder.overlay_frame.visibility = View.VISIBLE
                    holder.txt_apply.visibility = View.GONE
                }
            }
        } else {
            // When isApply is false neither the overlay nor the apply button is shown.
            holder.overlay_frame.visibility = View.GONE
            holder.txt_apply.visibility = View.GONE
        }

        // Bound again on each bind, using the position captured then.
        holder.txt_apply.setOnClickListener {
            couponResponseData?.get(position)?.let { it1 -> onAdapterClick.coupounApplyClick(position, it1) }
        }
    }

    /**
     * True only when an entry equals online or Online exactly; an empty list gives false.
     */
    private fun checkIfOnlineOffer(offerOn: List<String>): Boolean {
        for (offer in offerOn) {
            if (offer == "online" || offer == "Online")
                return true
        }
        return false
    }

    override fun getItemCount(): Int {
        // Throws when the list is null, so a list must always be passed in.
        return couponResponseData!!.size
    }
}
