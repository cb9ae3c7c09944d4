/*
 * Single-selection state lives in selectedPos. Binding paints each chip as selected or unselected
 * from it, and a tap updates it, rebinds every row, then passes the tapped DateArrayModel's fields
 * to dateClickInterface. The caller supplies the starting selectedPos; a value outside the list
 * highlights no chip.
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
import com.mivivik.ui.dashboard.coupons.DateArrayModel

/**
 * Date chips of the schedule-delivery sheet. The chip at selectedPos is highlighted; a tap moves
 * the highlight and reports that date's day, month, year and label to dateClickInterface.
 */
class DateAdapter(
    val context: Context,
    private val dateList: ArrayList<DateArrayModel>,
    private val dateClickInterface: DateClickInterface,
    private var selectedPos: Int
) : RecyclerView.Adapter<DateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.date_adapter_layout, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtDateName.text = dateList[position].date
        holder.main_date_layout.setBackgroundResource(
            if (position == selectedPos) R.drawable.rectangular_view_sub_select
            else R.drawable.rectangular_view_sub_unselect
        )
        holder.main_date_layout.setOnClickListener {
            // The holder's current adapterPosition is read at tap time instead of the bound
            // position, so the index stays correct if rows moved after binding.
            selectedPos = holder.adapterPosition
            // Both the old and the new chip change background. A full rebind covers both without
            // remembering the previous index.
            notifyDataSetChanged()
            val item = dateList[selectedPos]
            // The listener is called after the highlight has been updated. It receives the model's
            // possibly null day, month and year unchanged.
            dateClickInterface.DateClick(item.day, item.month, item.year, item.date)
        }
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val main_date_layout: View = view.findViewById(R.id.main_date_layout)
        val txtDateName: TextView = view.findViewById(R.id.txtDateName)
    }
}
