/*
 * Shows one row per wallet month, labelled as in WalletAdapter, and each row also holds a nested
 * list of the walletData transactions from that month and year. onBindViewHolder sets the label
 * and the tap handler, then calls setupRecyclerView. That method filters walletData for the row
 * and attaches a new WalletListAdapter to the row's rv_wallet. All of walletData is scanned on
 * every bind, and the original order is kept within a month.
 */
package com.miritix.hawker.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.model.wallet.Datum
import com.mivivik.model.wallet.WalletDetail
import java.text.SimpleDateFormat
import java.util.Calendar

class WalletDetailAdapter(
    val context: Context,
    private var listener: IWalletListener,
    var walletList: List<WalletDetail>,
    var walletData: List<Datum>
) : RecyclerView.Adapter<WalletDetailAdapter.ViewHolder>() {

    interface IWalletListener {
        fun onItemClick(pos: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMonth: AppCompatTextView = view.findViewById(R.id.tv_month)
        val rlMain: RelativeLayout = view.findViewById(R.id.rl_main)
        val rvWallet: RecyclerView = view.findViewById(R.id.rv_wallet)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cal = Calendar.getInstance()
        // Day 1 is set first so that setting the month cannot overflow into the next one, for
        // example on the 31st with a 30-day month.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val format = SimpleDateFormat("MMMM")
        // Calendar months are zero-based
        cal.set(Calendar.MONTH ,walletList[position].month!! - 1)
        val monthName = format.format(cal.time)
        holder.tvMonth.text = "$monthName ${walletList[position].year}"
        holder.rlMain.setOnClickListener {
            listener.onItemClick(position)
        }
        setupRecyclerView(holder, position)
    }

    private fun setupRecyclerView(holder: ViewHolder, position: Int) {
        // A new layout manager and adapter are set on each bind, so a recycled row never keeps
        // another month's items.
        holder.rvWallet.layoutManager=LinearLayoutManager(context)
        // Each month row lists only the transactions made in its month and year.
        val month = walletList[position]
        val adapter = WalletListAdapter(context, walletData.filter {
            // A missing createdAt counts as time 0. It then matches only a row for the month
            // containing that instant in the device time zone.
            val made = Calendar.getInstance().apply { timeInMillis = it.createdAt ?: 0L }
            // Calendar.MONTH is zero-based, hence the + 1. A transaction from March has MONTH 2,
            // and 2 + 1 = 3 matches a row whose month is 3. The year must match as well.
            made.get(Calendar.MONTH) + 1 == month.month && made.get(Calendar.YEAR) == month.year
        })
        holder.rvWallet.adapter=adapter
    }

    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_wallet, parent, false)
        return ViewHolder(view)
    }
}
