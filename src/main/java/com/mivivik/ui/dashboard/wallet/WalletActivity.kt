/*
 * Shows the wallet balance and a list of wallet entries, and opens WalletDetailActivity for a
 * tapped entry. onCreate gets WalletViewModel, shows a progress dialog, binds the views, and
 * attaches the adapter and the observer. Only then does it call getWallet, so a result always
 * finds the observer and adapter in place. The observer hides the dialog, refills walletList (the
 * list the adapter was given), writes the balance and toggles the empty-state views.
 */
package com.mivivik.ui.dashboard.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.hawker.ui.notifications.WalletAdapter
import com.miritix.hawker.ui.onboard.resetpassword.WalletViewModel
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.wallet.WalletDetail

class WalletActivity : BaseActivity(), WalletAdapter.IWalletListener, View.OnClickListener {

    /*
    Declaration of view components
*/
    private lateinit var rv_wallet: RecyclerView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var tv_balance: AppCompatTextView
    private lateinit var tv_wallet_activity: AppCompatTextView
    private lateinit var no_wallet: AppCompatTextView
    private lateinit var view1 : View

    /* Local variables */
    private var walletList: ArrayList<WalletDetail> = ArrayList()
    private lateinit var walletViewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
        walletViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        /*
            Initializing the view components from Layout XML file
        */
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        tv_balance = findViewById(R.id.tv_balance)
        tv_wallet_activity = findViewById(R.id.tv_wallet_activity)
        view1 = findViewById(R.id.view1)
        no_wallet = findViewById(R.id.no_wallet)
        rv_wallet = findViewById(R.id.rv_wallet)

        showProgressDialog(false)
        setupToolbar()
        setupRecyclerView()
        subscribeObserver()
        walletViewModel.getWallet()
    }

    private fun setupToolbar() {
        toolbar_heading.text = getText(R.string.my_wallet)
        iv_back_btn.setOnClickListener(this)
    }

    private fun subscribeObserver() {
        walletViewModel.walletLiveData.observe(this, {
            walletList.clear()
            hideProgressDialog()

            //Update the UI
            it.data?.walletDetails?.let { it1 -> walletList.addAll(it1) }
            // The %.0f format rounds the wallet amount to a whole number, so 1234.56 is shown
            // after the currency string as 1235.
            tv_balance.text = "${getString(R.string.Rs)} ${String.format("%.0f",it.data?.wallet)}"

            // With entries, the header text and divider are shown and the empty message is hidden.
            // With none, only the empty message is made visible, so the header and divider keep
            // whatever visibility they already had.
            if (walletList.size > 0) {
                tv_wallet_activity.visibility = View.VISIBLE
                view1.visibility = View.VISIBLE
                no_wallet.visibility = View.GONE
            } else {
                no_wallet.visibility = View.VISIBLE
            }


            rv_wallet.adapter?.notifyDataSetChanged()
        })
    }

    private fun setupRecyclerView() {
        rv_wallet.layoutManager = LinearLayoutManager(this)
        rv_wallet.adapter = WalletAdapter(this, this, walletList)
    }

    override fun onItemClick(pos: Int) {



        // The key productData must match the one WalletDetailActivity reads with
        // getSerializableExtra, which casts the extra back to WalletDetail.
        startActivity(
            Intent(this, WalletDetailActivity::class.java)
                .putExtra("productData", walletList[pos])
        )
    }

    override fun getResourceId(): Int {
        return R.layout.activity_wallet
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }
}
