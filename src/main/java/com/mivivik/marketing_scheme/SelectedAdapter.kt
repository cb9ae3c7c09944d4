/*
 * Each row is inflated from selectedadapter, and its three views are found once in ViewHolder.
 * onBindViewHolder fills them from the PostRedeemVegCoin at that position. userList is read
 * directly, so the row count and the rows follow the list as it stands when the adapter is asked.
 */
package com.mivivik.marketing_scheme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R

/**
 * The gifts picked for redemption, shown in the address dialog: image, title and chosen quantity.
 */
class SelectedAdapter(val context: Context, val userList: ArrayList<PostRedeemVegCoin>) :
    RecyclerView.Adapter<SelectedAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgGift: AppCompatImageView = itemView.findViewById(R.id.imgGift)
        val txtTitle: AppCompatTextView = itemView.findViewById(R.id.txtTitle)
        val txt_selected_quantity: AppCompatTextView = itemView.findViewById(R.id.txt_selected_quantity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.selectedadapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = userList[position]
        // The load is tied to the adapter's context rather than the row view's, so it follows that
        // context's lifecycle.
        Glide
            .with(context)
            .load(item.imgUrl)
            .into(holder.imgGift)
        holder.txtTitle.text = item.title
        // If quantity were passed as an Int, setText would look it up as a string resource id, so
        // toString makes it show the number itself.
        holder.txt_selected_quantity.text = item.quantity.toString()
    }

    override fun getItemCount(): Int {
        return userList.size
    }
}
