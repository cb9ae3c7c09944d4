/*
 * Binds a list of ReferralModel rows into a RecyclerView, one inflated referraladapter cell per
 * entry. onCreateViewHolder inflates the cell without attaching it to the parent, onBindViewHolder
 * picks the model at the given position, and the holder's bindItems writes its four values into
 * the cell's text views. The list is held by reference, so a caller that changes it must notify
 * the adapter.
 */
package com.mivivik.ui.referral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R

class ReferralAdapter(val offerList: ArrayList<ReferralModel>) : RecyclerView.Adapter<ReferralAdapter.ViewHolder>() {

    // Inflates the cell layout from resource type id
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val contactView = inflater.inflate(R.layout.referraladapter, parent, false)

        return ReferralAdapter.ViewHolder(contactView)
    }

    // Populate data into the item through holder
    override fun onBindViewHolder(holder: ReferralAdapter.ViewHolder, position: Int) {
        val item = offerList[position]

        holder.bindItems(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        fun bindItems(offerModel: ReferralModel) {
            // The four views are looked up again on every bind. minimumOrderValue gets a rupee
            // sign in front, so 500 shows as ₹500, and the other values show as plain numbers or
            // text.
            val txtMinimumOrder = itemView.findViewById(R.id.txtMinimumOrder) as AppCompatTextView
            val txtOrderNumber = itemView.findViewById(R.id.txtOrderNumber) as AppCompatTextView
            val txtReferrerPoint = itemView.findViewById(R.id.txtReferrerPoint) as AppCompatTextView
            val txtRefereePoint = itemView.findViewById(R.id.txtRefereePoint) as AppCompatTextView
            txtMinimumOrder.text= "₹"+offerModel.minimumOrderValue
            txtOrderNumber.text = offerModel.orderNo.toString()
            txtReferrerPoint.text = offerModel.referrePoint.toString()
            txtRefereePoint.text = offerModel.refreePoint.toString()
        }
    }

    // Returns the count of items
    override fun getItemCount(): Int {
        return offerList.size
    }
}
