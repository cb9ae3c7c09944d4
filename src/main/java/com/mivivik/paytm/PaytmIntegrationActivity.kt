/*
 * Screen that requests a payment checksum as soon as it is created and shows a progress dialog
 * until an outcome arrives. onCreate first binds the view model to the base activity's error and
 * failure observers, then sets up the views, then starts the request, and only then observes the
 * result. That order still works because LiveData hands its latest value to an observer that is
 * added late. Each outcome, whether success, failure or error, hides the progress dialog.
 */
package com.mivivik.paytm

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import com.paytm.pgsdk.PaytmPGService
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.FailureResponse

class PaytmIntegrationActivity : BaseActivity(), View.OnClickListener {
    private lateinit var paytmViewModel: PaytmViewModel
    var url: String = "https://www.checksum-host.example/payment/payment_paytm/generateChecksum.php"

    var varifyurl: String = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"

    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    var CHECKSUMHASH = ""

    override fun getResourceId(): Int {
        return R.layout.activity_paymentcard_listing
    }

    /**
     * <p>
     * Paymentcard activity on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this activity, so it lives through configuration changes.
        paytmViewModel = ViewModelProviders.of(this).get(PaytmViewModel::class.java)
        // This has to run before getchecksumApi(): the view model's live data reads these
        // observers from lateinit fields and would throw if they were not set.
        paytmViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        toolbar_heading = findViewById<View>(R.id.toolbar_heading) as AppCompatTextView
        iv_back_btn = findViewById<View>(R.id.iv_back_btn) as AppCompatImageView
        initViews()
        getchecksumApi()
        listeners()
    }

    private fun getchecksumApi() {
        // When offline, no request is sent and no dialog is shown; only the no-network error
        // appears.
        if (isInternetAvailable) {
            showProgressDialog(false)
            paytmViewModel.getChecksum()
        } else {
            showNoNetworkError()
        }
    }



    private fun listeners() {
        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        paytmViewModel.getChecksumLiveData().observe(this, {
            hideProgressDialog()

        })
    }

    /**
     * Initialize views and set click listeners
     */
    private fun initViews() {
        toolbar_heading.text = "Paytm"
        iv_back_btn.setOnClickListener(this)
        // Assigns the lateinit Service, so this must run before anything reads Service.
        Service = PaytmPGService.getStagingService("https://securegw-stage.paytm.in/order/process")
    }

    lateinit var Service: PaytmPGService
    override fun onClick(v: View?) {
        // A null view gives a null id and falls to the empty else branch.
        when (v?.id) {

            R.id.iv_back_btn -> {
                onBackPressed()
            }
             else -> {}
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        // Hides the dialog opened in getchecksumApi on the failure path as well.
        hideProgressDialog()
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        // Errors also show a generic long toast after the base handling.
        showToastLong("Error")
    }




}
