/*
 * Lists wallet periods as rows labelled with a month name and year, taken from each WalletDetail's
 * 1-based month and its year. Each bind turns the month number into a name through a Calendar and
 * a SimpleDateFormat built for that bind. Taps on the row's rl_main layout go to IWalletListener
 * with the row's position.
 */
package com.miritix.hawker.ui.notifications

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

class WalletAdapter(
    val context: Context,
    private var listener: IWalletListener,
    var walletList: List<WalletDetail>
) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    interface IWalletListener {
        fun onItemClick(pos: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMonth: AppCompatTextView = view.findViewById(R.id.tv_month)
        val rlMain: RelativeLayout = view.findViewById(R.id.rl_main)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cal = Calendar.getInstance()
        // The day is set to 1 before the month so the change cannot roll over. On the 31st,
        // setting February would otherwise move the date into March.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val format = SimpleDateFormat("MMMM")
        // Calendar months are zero-based
        cal.set(Calendar.MONTH ,walletList[position].month!! - 1)
        // MMMM gives the full month name in the default locale. For example, month 3 becomes index
        // 2, which prints March in English.
        val monthName = format.format(cal.time)
        holder.tvMonth.text = "$monthName ${walletList[position].year}"
        holder.rlMain.setOnClickListener {
            listener.onItemClick(position)
        }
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
