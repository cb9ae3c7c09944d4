/*
 * Lists one row per WalletDetail, showing its month and year as text such as "March 2021", and
 * reports a tapped row to IWalletListener1 by its adapter position. Rows are inflated from
 * row_wallet. Each bind reads walletList directly, so replacing or changing that list needs a
 * notify call before the rows update.
 */
package com.mivivik.marketing_scheme

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.model.wallet.WalletDetail
import java.text.SimpleDateFormat
import java.util.Calendar

class MagicoinAdapter(val context: Context, private var listener: IWalletListener1, var walletList: List<WalletDetail>) :
    RecyclerView.Adapter<MagicoinAdapter.ViewHolder>() {

    interface IWalletListener1 {
        fun onItemClick(pos: Int)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cal = Calendar.getInstance()
        // The day is set to 1 before the month so that on, say, the 31st, moving to a shorter
        // month such as April does not roll over into the next month.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // "MMMM" formats the full month name in the default locale.
        val monthDate = SimpleDateFormat("MMMM")
        // Calendar months are zero-based
        cal.set(Calendar.MONTH, walletList[position].month?.minus(1)!!)
        // Example: month 3 is set as Calendar.MONTH 2, which formats as "March".
        val monthName: String = monthDate.format(cal.time)
        holder.tvMonth.text = "$monthName ${walletList[position].year}"

        holder.rlMain.setOnClickListener {
            // The position is captured when the row is bound.
            listener.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_wallet, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMonth: AppCompatTextView = view.findViewById(R.id.tv_month)
        val rlMain: RelativeLayout = view.findViewById(R.id.rl_main)
    }
}
