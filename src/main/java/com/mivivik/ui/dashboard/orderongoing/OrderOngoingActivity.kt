package com.mivivik.ui.dashboard.orderongoing

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.firestore.RequestsViewModel
import com.mivivik.model.FailureResponse

/**
 * Live view of an accepted hawker request. It follows the Firestore document requests/{requestId}
 * and shows its status; the screen closes once the request is delivered or cancelled. The call
 * button asks the server to connect the user with the hawker for this orderId.
 * Extras: hawkerId, orderId, orderIdCancel, requestId, customerServed, and for scheduled requests
 * requestType and scheduleTime.
 */
class OrderOngoingActivity : BaseActivity(), View.OnClickListener {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var hawker_customer_served: AppCompatTextView
    private lateinit var txt_status_icon: AppCompatTextView
    private lateinit var call_hawker: View
    private lateinit var requestsViewModel: RequestsViewModel
    private var orderId: String? = null
    private var requestId: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_ongoing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestsViewModel = ViewModelProviders.of(this).get(RequestsViewModel::class.java)
        // Failures land in onFailure and onErrorOccurred below, which hide the progress dialog
        // shown by the call button.
        requestsViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        orderId = intent.getStringExtra("orderId")
        requestId = intent.getStringExtra("requestId")

        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        hawker_customer_served = findViewById(R.id.hawker_customer_served)
        txt_status_icon = findViewById(R.id.txt_status_icon)
        call_hawker = findViewById(R.id.call_hawker)
        iv_back_btn.setOnClickListener(this)
        call_hawker.setOnClickListener(this)
        toolbar_heading.text = getString(R.string.order_summary)
        // customerServed is an Int? put as a Serializable; absent means no count to show.
        hawker_customer_served.text = intent.getSerializableExtra("customerServed")?.toString() ?: ""

        // Runs on every change of the request document. A missing or non-text status is skipped.
        // "delivered", or any status containing "cancel" such as "cancelByUser", closes the
        // screen.
        requestsViewModel.getRealTimeLiveData().observe(this) { document ->
            val status = document.get("status") as? String ?: return@observe
            txt_status_icon.text = status.capitalize()
            if (status == "delivered" || status.contains("cancel")) {
                finish()
            }
        }
        // Reply of the hawker call: hides the dialog shown on tap and shows the server message.
        requestsViewModel.getCallLiveData().observe(this) { response ->
            hideProgressDialog()
            showToastShort(response.message)
        }
        // Without requestId nothing is followed, and the status text is never filled.
        requestId?.let { requestsViewModel.readRealTimeData("requests", it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            R.id.call_hawker -> {
                if (isInternetAvailable()) {
                    // Without orderId a tap does nothing and no dialog shows.
                    orderId?.let {
                        showProgressDialog(false)
                        requestsViewModel.hawkerCall(it)
                    }
                } else {
                    showToastShort(getString(R.string.no_internet))
                }
            }
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
    }
}
