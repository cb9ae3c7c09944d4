/*
 * Uses the same single-selection scheme as the date chips, over a list of any objects shown
 * through toString(). selectedPos is the only state: binding paints from it, and a tap replaces
 * it, rebinds all rows and hands only the index to timeClickInterface. The listener must therefore
 * look the value up in its own list.
 */
package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R

/**
 * Time chips of the schedule-delivery sheet. The chip at selectedPos is highlighted; a tap moves
 * the highlight and reports the position to timeClickInterface.
 */
class TimeAdapter(
    val context: Context,
    private val timeList: List<Any>,
    private val timeClickInterface: TimeClickInterface,
    private var selectedPos: Int
) : RecyclerView.Adapter<TimeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.time_adapter_layout, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items of any type are shown with toString().
        holder.txtTimeName.text = timeList[position].toString()
        holder.main_time_layout.setBackgroundResource(
            if (position == selectedPos) R.drawable.rectangular_view_sub_select
            else R.drawable.rectangular_view_sub_unselect
        )
        holder.main_time_layout.setOnClickListener {
            // The position is read when the chip is tapped, so it stays correct if rows shifted
            // after binding.
            selectedPos = holder.adapterPosition
            // Rebinding every row clears the old highlight and paints the new one in a single
            // call.
            notifyDataSetChanged()
            timeClickInterface.TimeClick(selectedPos)
        }
    }

    override fun getItemCount(): Int {
        return timeList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val main_time_layout: View = view.findViewById(R.id.main_time_layout)
        val txtTimeName: TextView = view.findViewById(R.id.txtTimeName)
    }
}
