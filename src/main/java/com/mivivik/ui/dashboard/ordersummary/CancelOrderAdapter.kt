/*
 * Shows cancel reasons as a single-choice list of radio rows and passes the chosen reason's title
 * and id to a CancelCallback. mSelectedItem is the state that ties the rows together. A tap on a
 * row, or on its radio button, stores that row's position and rebinds every row through
 * notifyDataSetChanged, so only the new row stays checked. It then calls setCancelData with the
 * title shown in the row and the item's id.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.listeners.CancelCallback
import java.util.ArrayList

class CancelOrderAdapter(
    val context: Context,
    val cancelOrderList: ArrayList<CancelReasonListItem>, private val callbackInterface: CancelCallback
) : RecyclerView.Adapter<CancelOrderAdapter.ViewHolder>() {
    var isFirst = true
    /**
     * -1 means nothing is selected, so no radio button starts checked; after a tap on the third
     * row it holds 2.
     */
    var mSelectedItem = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelOrderAdapter.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.cancel_order_adapter, parent, false)
        return ViewHolder(v)
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Returning the position gives each row its own view type, so a holder created for one row is
     * never reused for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The checked state comes only from mSelectedItem, so rebinding after a tap clears the
        // previously checked row.
        holder.selectType.isChecked = position==mSelectedItem
        holder.txtReason.text = cancelOrderList[position].title
        holder.txt_address.text = cancelOrderList[position].description
        // The description is written but kept hidden on every bind.
        holder.txt_address.visibility = View.GONE
        // The position captured here is the one bound at this time, and the row and radio handlers
        // do the same work.
        holder.itemView.setOnClickListener(View.OnClickListener {
            isFirst = false
            mSelectedItem = position
            notifyDataSetChanged()
            val data2 = holder.txtReason.text.toString()
            val data1 = cancelOrderList[position].id
            holder.txt_address.text = cancelOrderList[position].id.toString()
            // The title comes from the row text set from title above, and the id must be non-null
            // or this throws.
            callbackInterface.setCancelData(data2,data1!!)
        })
        holder.selectType.setOnClickListener (View.OnClickListener {
            isFirst = false
            mSelectedItem = position
            notifyDataSetChanged()
            val data2 = holder.txtReason.text.toString()
            val data1 = cancelOrderList[position].id
            holder.txt_address.text = cancelOrderList[position].id.toString()
            callbackInterface.setCancelData(data2,data1!!)
        })
    }
    override fun getItemCount(): Int {
        return cancelOrderList.size
    }
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val selectType : RadioButton = v.findViewById(R.id.select_type)
        val txt_address: AppCompatTextView = v.findViewById(R.id.txt_id)
        val options: AppCompatImageView = v.findViewById(R.id.img_options)
        val txtReason:AppCompatTextView = v.findViewById(R.id.txt_type)
    }
}
