/*
 * Shows the user's magic coin balance and a list of wallet entries, and opens MegaDetailActivity
 * for a tapped entry. onCreateView binds the views, attaches the list and subscribes to the view
 * model's walletLiveData, then calls getWallet. Each emission refills walletList in place, sets
 * the balance text and switches between the list heading and the empty-state text. The same
 * walletList backs the adapter and onItemClick, so adapter positions index it directly.
 */
package com.mivivik.marketing_scheme

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.model.wallet.WalletDetail

class VeMagicCoinFragment: BaseFragment(), MagicoinAdapter.IWalletListener1 {
    /**
     * The observer clears and refills this instance and never replaces it, because the adapter was
     * given this instance.
     */
    private val walletList: ArrayList<WalletDetail> = ArrayList()
    private lateinit var coinValueModel: MagicCoinViewModel
    private lateinit var rv_wallet: RecyclerView
    private lateinit var tv_balance: AppCompatTextView
    private lateinit var tv_wallet_activity: AppCompatTextView
    private lateinit var view1: View
    private lateinit var no_wallet: AppCompatTextView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.my_magic_coins, container, false)
        coinValueModel = ViewModelProviders.of(this).get(MagicCoinViewModel::class.java)
        coinValueModel.setGenericListeners(errorObserver, failureResponseObserver)
        rv_wallet = view.findViewById(R.id.rv_wallet)
        tv_balance = view.findViewById(R.id.tv_balance)
        tv_wallet_activity = view.findViewById(R.id.tv_wallet_activity)
        view1 = view.findViewById(R.id.view1)
        no_wallet = view.findViewById(R.id.no_wallet)
        setupRecyclerView()
        subscribeObserver()
        // Called last, so the views, adapter and observer are all in place before a result can
        // arrive.
        coinValueModel.getWallet()
        return view
    }

    private fun setupRecyclerView() {
        rv_wallet.layoutManager = LinearLayoutManager(requireActivity())
        rv_wallet.adapter = MagicoinAdapter(requireActivity(),this,walletList)
    }

    private fun subscribeObserver()
    {
        // Observing with the view's lifecycle removes the observer when this fragment's view is
        // destroyed, so each new view has exactly one observer.
        coinValueModel.walletLiveData.observe(viewLifecycleOwner, Observer {
            walletList.clear()
            walletList.addAll(it.data?.coinWalletDetails?: listOf())
            // Shows the R.string.Rs text, a space and the amount with no decimals. For example, a
            // coinAvailable of 12.6 shows as "13".
            tv_balance.text = getString(R.string.Rs) + " " + String.format("%.0f",it?.data?.coinAvailable)
            if(walletList.size > 0)
            {
                tv_wallet_activity.visibility = View.VISIBLE
                view1.visibility = View.VISIBLE
                no_wallet.visibility = View.GONE
            }
            else
            {
                no_wallet.visibility = View.VISIBLE
            }
            rv_wallet.adapter?.notifyDataSetChanged()
        })
    }
    override fun onItemClick(pos: Int) {
        // pos indexes walletList, the list the adapter was built with. The tapped entry is sent
        // under the "productData" extra.
        startActivity(Intent(requireActivity(), MegaDetailActivity::class.java)
            .putExtra("productData",walletList[pos]))
    }
}
