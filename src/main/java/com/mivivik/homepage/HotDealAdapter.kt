/*
 * Rows are inflated from hotdealadapter, and each holder finds its image view once. Each bind
 * loads that deal's imageUrl into the view with Glide. hotList is read live, so the rows change
 * only after the owner notifies the adapter.
 */
package com.mivivik.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R

/**
 * Shows the home hot deals as banner images, one hotdealadapter row per HotModel.
 */
class HotDealAdapter(val hotList: ArrayList<HotModel>) : RecyclerView.Adapter<HotDealAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hotdealadapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return hotList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(hotList[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_banner: ImageView = itemView.findViewById(R.id.img_banner)

        fun bindItems(hotModel: HotModel) {
            // A new Glide load into a recycled view replaces the load it started before.
            Glide.with(itemView.context).load(hotModel.imageUrl).into(img_banner)
        }
    }
}
