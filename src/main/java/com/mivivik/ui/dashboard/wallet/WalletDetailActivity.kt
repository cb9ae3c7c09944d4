/*
 * Shows the activity for one wallet month. It takes the WalletDetail passed by WalletActivity,
 * titles the screen with that month and year, and asks WalletViewModel for the month's entries.
 * The order in onCreate matters: setupRecyclerView reads the intent extra into walletListDetail,
 * which setupUI then dereferences, and the observer is attached before setupUI fires the request.
 * Each walletListLiveData update replaces walletData and redraws the list.
 */
package com.mivivik.ui.dashboard.wallet

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.hawker.ui.notifications.WalletDetailAdapter
import com.miritix.hawker.ui.notifications.WalletListAdapter
import com.miritix.hawker.ui.onboard.resetpassword.WalletViewModel
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.wallet.Datum
import com.mivivik.model.wallet.WalletDetail
import java.text.SimpleDateFormat
import java.util.Calendar

class WalletDetailActivity : BaseActivity(), WalletDetailAdapter.IWalletListener {

    /*
    Declaration of view components
*/

    private lateinit var rv_wallet: RecyclerView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var tv_month: AppCompatTextView

    /* Local variables */
    private var walletListDetail: WalletDetail? = null
    private lateinit var walletViewModel: WalletViewModel
    private var walletData: ArrayList<Datum> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
        walletViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        /*
            Initializing the view components from Layout XML file
        */
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        rv_wallet = findViewById(R.id.rv_wallet)
        tv_month = findViewById(R.id.tv_month)

        setupToolbar()
        setupRecyclerView()
        subscribeObserver()
        setupUI()
    }

    private fun setupUI() {

        // DAY_OF_MONTH is set to 1 before the month so a lenient Calendar cannot roll over; on the
        // 31st, setting February would otherwise land in March.
        val c = Calendar.getInstance()
        c[Calendar.DAY_OF_MONTH] = 1
        val sdf = SimpleDateFormat("MMMM")
        // Calendar months are zero-based, while month is treated as 1-based here, so month 3
        // becomes index 2 and formats as March in an English locale.
        c[Calendar.MONTH] = walletListDetail!!.month!! - 1
        val monthName: String = sdf.format(c.time)

        tv_month.text = "$monthName ${walletListDetail!!.year}"
        walletViewModel.getWalletList(walletListDetail!!)
    }

    private fun setupToolbar() {
        toolbar_heading.text = getText(R.string.wallet_activity)
        iv_back_btn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun subscribeObserver() {
        walletViewModel.walletListLiveData.observe(this, {
            // walletData is the list the adapter was built with, so it is cleared and refilled in
            // place before notifyDataSetChanged redraws the rows.
            walletData.clear()
            hideProgressDialog()
            //Update the UI
            it.data?.data?.let { it1 -> walletData.addAll(it1) }
            rv_wallet.adapter?.notifyDataSetChanged()
        })
    }

    private fun setupRecyclerView() {
        walletListDetail =
            intent.getSerializableExtra("productData") as WalletDetail
        rv_wallet.layoutManager = LinearLayoutManager(this)
        rv_wallet.adapter = WalletListAdapter(this, walletData)
    }

    /**
     * A tap on any row requests the same month's list again; the observer then clears and refills
     * walletData.
     */
    override fun onItemClick(pos: Int) {
        walletViewModel.getWalletList(walletListDetail!!)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_wallet_list
    }


}
