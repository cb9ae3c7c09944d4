package com.mivivik.ui.scheme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.marketing_scheme.GiftModel

/**
 * Binds gifts to rows; the list passed in is shown as is, and later changes need a notify call.
 */
class KnowYourMagicCoinAdapter(val userList: ArrayList<GiftModel>) :
    RecyclerView.Adapter<KnowYourMagicCoinAdapter.ViewHolder>() {

    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.knowyourmagiccoinadapter, parent, false)
        return ViewHolder(v)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(userList[position])
    }

    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return userList.size
    }

    //the class is holding the list view
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(user: GiftModel) {
            // Views are looked up on every bind rather than cached in the holder.
            val img = itemView.findViewById(R.id.imgGift) as ImageView
            val coins = itemView.findViewById(R.id.txtCoins) as AppCompatTextView
            // coin and status are inserted as plain text, so empty values leave gaps in the
            // sentence.
            coins.text = "Collect ${user.coin} Magic coins to win ${user.status}"
            Glide.with(itemView.context)
                .load(user.imgUrl)
                .into(img)
        }
    }

}
