/*
 * Shows the magic-coin entries for one month, taken from a WalletDetail passed in the launching
 * intent. onCreate wires the view model's error and failure streams to the base activity's
 * observers and binds the views. It then reads the intent extra while setting up the list,
 * subscribes to the wallet list, and finally fills the month header and requests the data. That
 * order matters: setupUI dereferences walletListDetail, which setupRecyclerView assigns, and the
 * observer is attached before the request is made. Each response replaces the contents of
 * walletData in place, and the MegaCoinListAdapter holding that same list is then notified.
 */
package com.mivivik.marketing_scheme

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.wallet.WalletDetail
import com.mivivik.ui.scheme.MegaCoinListAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class MegaDetailActivity : BaseActivity(), MagicoinAdapter.IWalletListener1 {

    private lateinit var walletViewModel: MagicCoinViewModel
    private lateinit var rv_wallet: RecyclerView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var tv_month: AppCompatTextView
    private var walletListDetail: WalletDetail? = null
    /**
     * This same list instance is handed to MegaCoinListAdapter, so it is refilled in place rather
     * than reassigned.
     */
    private var walletData: ArrayList<Datum1> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        walletViewModel = ViewModelProviders.of(this).get(MagicCoinViewModel::class.java)

        walletViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        rv_wallet = findViewById(R.id.rv_wallet)
        tv_month = findViewById(R.id.tv_month)
        setupToolbar()
        // Must run before setupUI, because it assigns walletListDetail from the intent.
        setupRecyclerView()
        subscribeObserver()
        setupUI()
    }

    @SuppressLint("SimpleDateFormat")
    private fun setupUI() {
        val cal = Calendar.getInstance()
        // Setting the day to 1 first keeps the later month change from rolling over, for example
        // from the 31st into a month with 30 days.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val monthDate = SimpleDateFormat("MMMM")
        // Calendar months are zero-based
        cal.set(Calendar.MONTH, walletListDetail?.month?.minus(1)!!)
        val monthName: String = monthDate.format(cal.time)
        // Example: a month of 11 and a year of 2023 give "November 2023".
        tv_month.text = "$monthName ${walletListDetail!!.year}"
        walletViewModel.getWalletList(walletListDetail!!)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_wallet_list
    }

    private fun setupToolbar() {
        toolbar_heading.text = "Magic Coins Details"
        iv_back_btn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun subscribeObserver() {
        walletViewModel.getWalletListLiveData1().observe(this, Observer { walletListResponse ->
            walletData.clear()
            hideProgressDialog()
            // If the response or its inner data is null, the list stays empty after the clear
            // above.
            walletListResponse.data?.data?.let { walletData.addAll(it) }
            rv_wallet.adapter?.notifyDataSetChanged()
        })
    }

    private fun setupRecyclerView() {
        // The launching intent must carry a WalletDetail under "productData"; the non-null cast
        // throws if it is absent.
        walletListDetail = intent.getSerializableExtra("productData") as WalletDetail
        rv_wallet.layoutManager = LinearLayoutManager(this)

        rv_wallet.adapter = MegaCoinListAdapter(this, walletData)

    }

    override fun onItemClick(pos: Int) {
        // Ignores pos and re-requests the list for the same month.
        walletViewModel.getWalletList(walletListDetail!!)
    }
}
