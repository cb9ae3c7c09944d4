/*
 * Binds each coupon into a coupons_adapter row and passes taps back through
 * CouponsAdapterCallback: a tap on the row asks for details, a tap on apply asks to apply. With
 * isApply set, the apply button shows only when the cart meets the coupon's minimum and, when
 * offerOn is present, it names an online offer; otherwise an overlay covers the row. The list is
 * read by position on every bind, so the caller must notify the adapter after changing it.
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

class CouponsAdapter(val context: Context, val onAdapterClick: CouponsAdapterCallback, val couponResponseData: ArrayList<CouponResponseData>?, val cartPrice: Float, val isApply: Boolean) : RecyclerView.Adapter<CouponsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var txt_coupon_heading: AppCompatTextView = view.findViewById(R.id.txt_coupon_heading)
        var txt_coupon_content: AppCompatTextView = view.findViewById(R.id.txt_coupon_content)
        var txt_coupon: AppCompatTextView = view.findViewById(R.id.txt_coupon)
        var rl_item: RelativeLayout = view.findViewById(R.id.rl_item)
        var overlay_frame: FrameLayout = view.findViewById(R.id.overlay_frame)
        var txt_apply: AppCompatTextView = view.findViewById(R.id.txt_apply)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.coupons_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txt_coupon_heading.setText(couponResponseData?.get(position)?.offerTitle)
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
        // The price check runs first and the online check can only hide again: cart 600, minAmount
        // 500 and offerOn ["store"] end with the overlay shown and no apply button.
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
            // Outside apply mode both the overlay and the button are hidden, so the row only opens
            // details.
            holder.overlay_frame.visibility = View.GONE
            holder.txt_apply.visibility = View.GONE
        }
        // The listener is set on every bind and uses the position captured at bind time.
        holder.txt_apply.setOnClickListener {
            couponResponseData?.get(position)?.let { it1 -> onAdapterClick.coupounApplyClick(position, it1) }
        }
    }

    /**
     * Matches only online and Online exactly; any other case or an empty list returns false.
     */
    private fun checkIfOnlineOffer(offerOn: List<String>): Boolean {
        for (offer in offerOn) {
            if (offer == "online" || offer == "Online")
                return true
        }
        return false
    }

    override fun getItemCount(): Int {
        // The list must be non-null, or this throws.
        return couponResponseData!!.size
    }
}
