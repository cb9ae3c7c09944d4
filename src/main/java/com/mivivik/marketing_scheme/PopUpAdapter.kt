/*
 * Binds a list of GiftModel to rows, each showing a capitalized text label and an image loaded
 * with Glide. Row positions index directly into the list passed to the constructor, and the item
 * count is that list's size.
 */
package com.mivivik.marketing_scheme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R

class PopUpAdapter(val userList: ArrayList<GiftModel>) : RecyclerView.Adapter<PopUpAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.pop_up_adapter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userList[position])
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(user: GiftModel) {
            // Any exception while binding, such as a failed cast, is swallowed, so that row stays
            // partly bound.
            try {

                val imgCoin = itemView.findViewById(R.id.imgGift) as ImageView
                val txtTotal = itemView.findViewById(R.id.txtProductName) as AppCompatTextView

                // The label shows the model's coin field with its first letter uppercased, so
                // "gold" is shown as "Gold".
                txtTotal.text = "${user.coin.capitalize()}"

                // Recycled rows with no URL have the previous row's image cleared here.
                if (user.imgUrl.isNullOrEmpty()) {
                    Glide.with(itemView.context).clear(imgCoin)
                    imgCoin.setImageDrawable(null)
                } else {
                    // Glide replaces any earlier load still pending on this reused ImageView with
                    // the new URL.
                    Glide.with(itemView.context).load(user.imgUrl).into(imgCoin)
                }

            } catch (e: Exception) {

            }
        }
    }


}
