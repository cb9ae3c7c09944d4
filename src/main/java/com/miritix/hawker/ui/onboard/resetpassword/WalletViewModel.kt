package com.miritix.hawker.ui.onboard.resetpassword

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.wallet.WalletDetail
import com.mivivik.model.wallet.WalletListResponse
import com.mivivik.model.wallet.WalletResponse

/**
 * Wallet summary and per-month list requests, sharing one pair of error and failure observers.
 */
class WalletViewModel : ViewModel() {

    /**
     * Uses its own repository rather than the getInstance singleton.
     */
    private val walletRepo = WalletRepo()

    private lateinit var mErrorObserver: Observer<Throwable>

    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Must run before a result arrives, since the live data getters read these lateinit fields and
     * throw if unset.
     */
    fun setGenericListeners(mErrorObserver: Observer<Throwable>, mFailureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    /**
     * wallet info api live data
     *
     * @return RichMediatorLiveData
     */
    val walletLiveData: RichMediatorLiveData<CommonResponse<WalletResponse>> =
        object : RichMediatorLiveData<CommonResponse<WalletResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

        }

    /**
     * wallet list api live data
     *
     * @return RichMediatorLiveData
     */
    val walletListLiveData: RichMediatorLiveData<CommonResponse<WalletListResponse>> =
        object : RichMediatorLiveData<CommonResponse<WalletListResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

        }

    /**
     * hit wallet info api
     */
    fun getWallet() {
        // The summary request sends no parameters, so the map stays empty.
        val walletHashMap = HashMap<String, String>()
        walletRepo.hitWalletApi(walletLiveData, walletHashMap)
    }

    /**
     * hit wallet list api
     */
    fun getWalletList(walletDetail: WalletDetail) {
        val walletListHashMap = HashMap<String, String>()
        // String templates turn the values to text, for example month 3 and year 2024 become "3"
        // and "2024"; a null becomes "null".
        walletListHashMap["month"] = "${walletDetail.month}"
        walletListHashMap["year"] = "${walletDetail.year}"
        walletRepo.hitWalletListApi(walletListLiveData, walletListHashMap)
    }

}
