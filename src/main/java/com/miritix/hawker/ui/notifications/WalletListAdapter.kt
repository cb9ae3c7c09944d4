/*
 * Renders the transactions of one wallet month, and each row shows the description, the creation
 * time and a signed amount prefixed with the Rs string resource. WalletDetailAdapter creates one
 * of these per month row and passes in the already filtered list, so this adapter does no
 * filtering of its own.
 */
package com.miritix.hawker.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.model.wallet.Datum
import com.mivivik.utils.ResourceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class WalletListAdapter(
    val context: Context,
    var walletList: List<Datum>
) : RecyclerView.Adapter<WalletListAdapter.ViewHolder>() {

    /**
     * One formatter is shared by all rows. It prints the abbreviated month, day, year and 12-hour
     * time with AM or PM.
     */
    var customDateFormat = SimpleDateFormat("MMM dd, yyyy - hh:mm a", Locale.getDefault())
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle : AppCompatTextView = view.findViewById(R.id.tv_title)
        val tvTime : AppCompatTextView = view.findViewById(R.id.tv_time)
        val tvAmount : AppCompatTextView = view.findViewById(R.id.tv_amount)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currency= ResourceUtils.getInstance().getString(R.string.Rs).toString()
        // Two decimals are used, in the default locale. For example, an amount of 12.5 becomes
        // 12.50 before the currency string is put in front.
        val amount = String.format("%.2f",walletList[position].amount)
        val finalAmount="$currency$amount"
        holder.tvTitle.text=walletList[position].description
        // createdAt must be non-null here, though the month filter in WalletDetailAdapter accepts
        // null. DateFormat reads the number as milliseconds since the epoch.
        holder.tvTime.text=customDateFormat.format(walletList[position].createdAt!!)
        // Only the type received gets a plus sign. Any other value, null included, is shown with a
        // minus.
        if(walletList[position].type=="received"){
            holder.tvAmount.text="+${finalAmount}"
        }
        else{
            holder.tvAmount.text="-${finalAmount}"
        }

    }

    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_list_wallet, parent, false)
        return ViewHolder(view)
    }
}
