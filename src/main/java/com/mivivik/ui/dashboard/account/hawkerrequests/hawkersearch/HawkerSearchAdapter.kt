/*
 * Shows hawker search results as rows, each with a name, a store name, a circle-cropped profile
 * picture and a preferred-heart icon. The rows are read from the list passed to the constructor,
 * which the adapter never changes. Taps on a row go to the host activity's adapterClick. Taps on
 * the heart go to its markerClick. Both are forwarded only when the context is a
 * HawkerSearchActivity.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mivivik.R
import com.mivivik.model.hawker.HawkerSearchResponse

/**
 * The list is nullable, but getItemCount needs it to be non-null. A null list therefore fails as
 * soon as RecyclerView asks for the count.
 */
class HawkerSearchAdapter(val context: Context, val hawkerSearchData: ArrayList<HawkerSearchResponse>?) :
    RecyclerView.Adapter<HawkerSearchAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.hawker_search_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.hawker_name.text = hawkerSearchData?.get(position)?.name
        holder.txt_orderid.text = hawkerSearchData?.get(position)?.storeName

        Glide.with(context)
            .load(hawkerSearchData?.get(position)?.profilePicture)
            .apply(RequestOptions.circleCropTransform())

            .placeholder(R.drawable.ic_profile_user)
            .into(holder.img_hawker_image)
        // The preferred flag must be non-null here. Both branches set a drawable because a
        // recycled holder still shows the icon from its previous row.
        if (hawkerSearchData?.get(position)?.isPreffered!!)
    {
        holder.id_markprefer.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_selected))
    }
    else
    {
        holder.id_markprefer.setImageDrawable(context.getDrawable(R.drawable.ic_favorite))
    }

        // Each bind replaces the old listener. The position captured here is the one from bind
        // time.
        holder.itemView.setOnClickListener {
            // The smart cast is what allows calling activity methods. In any other context the tap
            // is ignored.
            if(context is HawkerSearchActivity)
            {
                context.adapterClick(hawkerSearchData?.get(position)?.hawkerId!!, hawkerSearchData?.get(position)?.storeId!!)
            }
        }
        holder.id_markprefer.setOnClickListener {

            if(context is HawkerSearchActivity)
            {

                // This passes the row position and the preferred flag as read at tap time from the
                // list entry for the bound position. That lets the activity act on this particular
                // row.
                context.markerClick(hawkerSearchData?.get(position)?.hawkerId!!, hawkerSearchData?.get(position)?.storeId!!, position,hawkerSearchData!![position].isPreffered!!)
            }
        }
    }

        override fun getItemCount(): Int {
            return hawkerSearchData!!.size
        }

        /**
         * The four views are looked up once, when the row is inflated, so each bind reuses them
         * instead of searching the layout again.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var hawker_name: AppCompatTextView = view.findViewById<View>(R.id.hawker_name) as AppCompatTextView
            var txt_orderid: AppCompatTextView = view.findViewById<View>(R.id.txt_orderid) as AppCompatTextView
            var img_hawker_image: AppCompatImageView = view.findViewById<View>(R.id.img_hawker_image) as AppCompatImageView
            var id_markprefer: AppCompatImageView = view.findViewById<View>(R.id.id_markprefer) as AppCompatImageView
        }
}
