/*
 * Shows offer banners in a RecyclerView, loading each model's image URL into the row's banner view
 * through Glide. Tapping either the whole row or the banner starts the same activity from the
 * adapter's context, flagged to run in a new task. The list is read as given, and the item count
 * is logged each time RecyclerView asks for it.
 */
package com.mivivik.ui.splash

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.ui.dashboard.account.ReferandEarnActivity

class OfferAdapter (val offerList: ArrayList<OfferModel>,val context: Context) : RecyclerView.Adapter<OfferAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.offeradapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // RecyclerView calls this on many layout passes, so this log line repeats often.
        Log.d("inside_offerlist", "listadapter:- ${offerList.size}")
        return offerList.size
    }

    override fun onBindViewHolder(holder: OfferAdapter.ViewHolder, position: Int) {
        holder.bindItems(offerList[position])

        holder.itemView.setOnClickListener {
            val intent = Intent(context, ReferandEarnActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // activity. Pairing it with MULTIPLE_TASK starts a further task instead of reusing an
            // existing one.
            intent.flags =
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        // The banner gets its own listener with the same launch, because a clickable banner takes
        // its taps instead of passing them to the row.
        holder.img_banner.setOnClickListener {
            val intent = Intent(context, ReferandEarnActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_banner: ImageView = itemView.findViewById(R.id.img_banner)

        fun bindItems(offerModel: OfferModel) {
                // The banner view is looked up again on each bind, replacing the one found at
                // construction, before Glide loads into it.
                img_banner = itemView.findViewById<View>(R.id.img_banner) as AppCompatImageView
                Glide.with(itemView.context).load(offerModel.imageUrl).into(img_banner);
        }

    }

}
