/*
 * Shows notifications in a RecyclerView, with one row per notification giving its message, how
 * long ago it was created and a font weight that reflects whether it has been read. The inner
 * ViewHolder reads the outer notificationsList and listener each time it binds. A replaced list
 * therefore shows only after the usual RecyclerView change notification. Row taps go back to
 * INotificationsListener as list positions.
 */
package com.miritix.hawker.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.miritix.hawker.model.notificationlist.Notifications
import com.mivivik.R
import com.mivivik.utils.DateAndTimeUtils
import com.mivivik.utils.ResourceUtils

class NotificationsAdapter(
    private var listener: INotificationsListener,
    var notificationsList: List<Notifications>
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    /**
     * Implemented by the hosting screen, which receives the index into notificationsList of the
     * tapped row.
     */
    interface INotificationsListener {
        fun onItemClick(pos:Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(position)
    }

    override fun getItemCount(): Int {
        return notificationsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_notifications, parent, false)
        return ViewHolder(view)
    }

    /**
     * Declared inner so bindView can reach notificationsList and listener on the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up on every bind rather than kept in fields. Every item needs non-null
         * created and isRead, or the !! throws.
         */
        fun bindView(position: Int) {
            val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
            val tvTime: AppCompatTextView = itemView.findViewById(R.id.tv_time)
            tvTitle.text=notificationsList[position].message
            tvTime.text = DateAndTimeUtils.calculateDifferenceOfTwoDates(notificationsList[position].created!!)
            // Unread notifications are shown in a bolder font
            if(notificationsList[position].isRead!!){
                tvTitle.typeface=ResourceUtils.getInstance().getFont(R.font.poppins_regular)
            }
            else{
                tvTitle.typeface=ResourceUtils.getInstance().getFont(R.font.poppins_semibold)
            }
            // The listener gets the position this row was last bound with.
            itemView.setOnClickListener {
                listener.onItemClick(position)
            }
        }
    }
}
