/*
 * Renders wallet coin entries (Datum1) as rows, each showing a title, a time and a signed amount.
 * onCreateViewHolder inflates row_list_wallet, and ViewHolder looks up its three text views once.
 * onBindViewHolder then fills them from walletList at the given position.
 */
package com.mivivik.ui.scheme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.marketing_scheme.Datum1
import com.mivivik.utils.ResourceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class MegaCoinListAdapter(
    val context: Context,
    var walletList: List<Datum1>
) :
    RecyclerView.Adapter<MegaCoinListAdapter.ViewHolder>() {

    /**
     * One formatter, shared by all rows and using the device locale, gives an abbreviated month,
     * day, year, then a 12-hour time with an AM/PM marker.
     */
    var customDateFormat =
        SimpleDateFormat(
            "MMM dd, yyyy - hh:mm a",
            Locale.getDefault()
        ) //date format for time showing in list to user

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // totalCoins goes to text, is parsed as a Float and is formatted to two decimals after the
        // Rs prefix. For example, 25 becomes "25.00".
        val amount =
            ResourceUtils.getInstance().getString(R.string.Rs) + String.format(
                "%.2f",
                walletList[position].totalCoins?.toString()?.toFloat()
            )
        // createdAt must be non-null for every entry, or binding throws.
        holder.tvTime.text = customDateFormat.format(walletList[position].createdAt!!)
        // Only an exact true counts as credited; false or null is shown as sent, with a minus
        // sign.
        if (walletList[position].isCredited == true) {
            holder.tvTitle.text = "Coins received for " + walletList[position].orderId
            holder.tvAmount.text = "+$amount"
        } else {
            holder.tvAmount.text = "-$amount"
            holder.tvTitle.text = "Coins sent for " + walletList[position].orderId
        }
    }


    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_list_wallet, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: AppCompatTextView
        val tvTime: AppCompatTextView
        val tvAmount: AppCompatTextView

        init {
            tvTitle = view.findViewById(R.id.tv_title)
            tvTime = view.findViewById(R.id.tv_time)
            tvAmount = view.findViewById(R.id.tv_amount)
        }

    }

}
