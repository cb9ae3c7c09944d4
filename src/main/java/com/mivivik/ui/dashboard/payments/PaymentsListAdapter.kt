/*
 * Supplies rows for the payment list. Each row is a fresh payment_list_adapter layout, and the row
 * count is a constant, not data.
 */
package com.mivivik.ui.dashboard.payments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R

class PaymentsListAdapter(val context: Context) : RecyclerView.Adapter<PaymentsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.payment_list_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Always two rows. onBindViewHolder sets nothing, so both rows show the layout exactly as
        // inflated.
        return 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
