/*
 * Requests the coin balance and one month's coin list through MagicRepo, handing it the live data
 * to fill. Both live data objects pass failures and errors to the observers given to
 * setGenericListeners, so that method must run before either is needed.
 */
package com.mivivik.marketing_scheme

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.wallet.WalletDetail
import com.mivivik.ui.scheme.MegaCoinListResponse

import java.util.HashMap

class MagicCoinViewModel: ViewModel() {

    private val walletRepo = MagicRepo()
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    fun setGenericListeners(mErrorObserver: Observer<Throwable>,
                            mFailureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    /**
     * The observers are read on each call, so they may be set after construction.
     */
    private var coinLiveData = object : RichMediatorLiveData<CommonResponse<MagicCoinResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
    }

    private var coinListLiveData = object : RichMediatorLiveData<CommonResponse<MegaCoinListResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
    }

    fun getWalletLiveData() = coinLiveData
    /**
     * JvmName avoids a JVM clash with getWalletLiveData() above, which returns the same object.
     */
    @get:JvmName("walletLiveData") val walletLiveData get() = coinLiveData

    fun getWalletListLiveData1() = coinListLiveData

    fun getWallet() {
        // The balance request sends no parameters.
        val map = HashMap<String, String>()
        walletRepo.hitCoinApi(coinLiveData, map)
    }

    fun getWalletList(walletDetail: WalletDetail) {
        val map = HashMap<String, String>()
        // Concatenation turns each value into text, so a month of 3 becomes "3".
        map["month"] = "" + walletDetail?.month
        map["year"] = "" + walletDetail?.year
        walletRepo.hitMegaCoinListApi(coinListLiveData, map)
    }
}
