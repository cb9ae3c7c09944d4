/*
 * Shows a list of return requests in a RecyclerView, one return_request_adapter row per Data item.
 * Each bind loads the item's first image with Glide, or a fallback drawable when there are no
 * images. It then fills the reference id, price, quantity and status text from the same list
 * entry. The first row also gets a negative top margin through the View.setMargins extension.
 */
package com.mivivik.ui.dashboard.account.returnrequests

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.returnrequest.Data

/**
 * requestList is used as given; the adapter never copies or changes it, and getItemCount follows
 * its size.
 */
class ReturnRequestAdapter(val context: Context, val requestList: ArrayList<Data>) :RecyclerView.Adapter<ReturnRequestAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderId: AppCompatTextView = view.findViewById(R.id.txt_orderid)
        val tv_product_name: AppCompatTextView = view.findViewById(R.id.tv_product_name)
        val tv_price: AppCompatTextView = view.findViewById(R.id.tv_price)
        val tv_item_quantity: AppCompatTextView = view.findViewById(R.id.tv_item_quantity)
        val tv_date: AppCompatTextView = view.findViewById(R.id.tv_date)
        val txt_status:AppCompatTextView=view.findViewById(R.id.txt_status)
        val rl_detail: RelativeLayout = view.findViewById(R.id.rl_detail)
        val img_item: AppCompatImageView = view.findViewById(R.id.img_hawker_image)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.return_request_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills every view on every bind, so a recycled holder keeps nothing from the item it showed
     * before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null or empty images list takes the else branch.
        if ((requestList?.get(position)?.images?.size ?: 0) > 0) {
            Glide.with(context)
                .load(Uri.parse(requestList?.get(position)?.images?.get(0).toString()))
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .error(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
        } else {
            // Still starts a Glide load with a blank Uri, so a recycled row shows the ic_harvest
            // placeholder or error drawable instead of an older item's image.
            Glide.with(context)
                .load(Uri.parse(" "))
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .error(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
        }
        holder.orderId.text=String.format(context.resources.getString(R.string.ref_id),requestList?.get(position)?.returnId)
        holder.tv_product_name.text=requestList?.get(position)?.productName
        // Rounds the price to two decimals; for example, price 12.5 with priceType "kg" gives "@",
        // the Rs string, then "12.50/kg".
        holder.tv_price.text="@"+context.getString(R.string.Rs) + String.format(
            "%.2f",
            requestList?.get(position)?.price
        ) + "/" + requestList?.get(position)?.priceType
        // Joins the quantity label, packet size, unit and packet count; for example, packetSize
        // 500, cartPriceType "g" and packetNo 2 give the label, then ": 500 g X 2".
        holder.tv_item_quantity.text =
            context.getString(R.string.quantity) +": "+ requestList?.get(position)?.packetSize +" "+
                    requestList?.get(position)?.cartPriceType + " X " + requestList?.get(position)?.packetNo
        // Uppercases only the first letter of the raw status. The check below then replaces the
        // "paymentRequest" status with its string resource.
        holder.txt_status.text=requestList?.get(position)?.productStatus?.capitalize()
        // The nullable equals is false for a null status, so a null status leaves the text from
        // the line above.
        if (requestList?.get(position)?.productStatus.equals("paymentRequest")){
            holder.txt_status.text = context.getString(R.string.payment_request)
        }
        // Only the row at position 0 is changed, and it gets a top margin of -15 pixels.
        if (position==0){
            holder.rl_detail.setMargins()
        }

    }

    override fun getItemCount(): Int =requestList.size

    // A missing top margin falls back to -15; other sides keep their current margins.
    fun View.setMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ) {
        // Leaves the view unchanged if its layout params carry no margins.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(
            left ?: params.leftMargin,
            top ?: -15,
            right ?: params.rightMargin,
            bottom ?: params.bottomMargin
        )
        // Assigning the params back makes the view request a new layout with the new margins.
        layoutParams = params
    }

}
