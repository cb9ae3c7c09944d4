/*
 * Shows the user's coin wallet screen. onCreate gets MagicCoinViewModel, binds the views, shows a
 * progress dialog, attaches the adapter and the observer, then asks the view model for the wallet.
 * When walletLiveData emits, the observer refills walletList in place, hides the dialog, writes
 * the balance and switches the empty-state views. The adapter holds this same walletList instance,
 * so notifyDataSetChanged is enough to redraw. A tap on a row comes back through onItemClick,
 * which opens MegaDetailActivity for that entry.
 */
package com.mivivik.marketing_scheme

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.wallet.WalletDetail

class VeMagicCoin : BaseActivity(), MagicoinAdapter.IWalletListener1 {

    private val walletList = ArrayList<WalletDetail>()
    private lateinit var rv_wallet: RecyclerView
    private lateinit var tv_balance: AppCompatTextView
    private lateinit var tv_wallet_activity: AppCompatTextView
    private lateinit var no_wallet: AppCompatTextView
    private lateinit var view1: View

    private lateinit var coinValueModel: MagicCoinViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coinValueModel = ViewModelProviders.of(this).get(MagicCoinViewModel::class.java)
        coinValueModel.setGenericListeners(errorObserver, failureResponseObserver)
        rv_wallet = findViewById(R.id.rv_wallet)
        tv_balance = findViewById(R.id.tv_balance)
        tv_wallet_activity = findViewById(R.id.tv_wallet_activity)
        no_wallet = findViewById(R.id.no_wallet)
        view1 = findViewById(R.id.view1)
        showProgressDialog(false)
        setupRecyclerView()
        subscribeObserver()
        coinValueModel.getWallet()
    }

    private fun setupRecyclerView() {
        rv_wallet.layoutManager = LinearLayoutManager(this)
        rv_wallet.adapter =
            MagicoinAdapter(
                this,
                this, walletList
            )
    }

    private fun subscribeObserver() {
        coinValueModel.walletLiveData.observe(this, Observer {
            // Clearing first stops repeated emissions from piling up duplicate rows.
            walletList.clear()
            hideProgressDialog()

            it.data?.coinWalletDetails?.let { it1 -> walletList.addAll(it1) }
            tv_balance.text = buildString {
                append(getString(R.string.Rs))
                append(" ")
                // %.0f rounds to a whole number, so 12.6 prints as 13. A null coinAvailable prints
                // as the text "null".
                append(String.format("%.0f", it.data?.coinAvailable))
            }


            // A non-empty list shows the header and divider and hides no_wallet. An empty list
            // only makes no_wallet visible.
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

    override fun onItemClick(pos: Int) {
        
            val intent = Intent(this , MegaDetailActivity::class.java)
            // pos indexes walletList directly, so it must match the order of the list the adapter
            // was built over. The entry goes into the Intent under "productData".
            intent.putExtra("productData" , walletList[pos])
            startActivity(intent)

    }


    /**
     * Gives BaseActivity my_magic_coins as the layout resource for this screen.
     */
    override fun getResourceId(): Int {
        return R.layout.my_magic_coins
    }
}
