/*
 * Shows the signed-in user's return requests as a list. onCreate binds the views, and when
 * DataManager has no user id it only shows the empty view. Otherwise initViews attaches an adapter
 * over orderData, listeners subscribes to the view model's live data, and getRealTimeData starts
 * the request. Each response clears and refills orderData in place and notifies the adapter, while
 * onFailure and onErrorOccurred close the progress dialog and show a toast.
 */
package com.mivivik.ui.dashboard.account.returnrequests

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.returnrequest.Data
import com.mivivik.model.returnrequest.ReturnResponse

class ReturnRequestsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mReturnRequestsViewModel: ReturnRequestsViewModel
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var myorders_recycler: RecyclerView
    private lateinit var empty_order_view: RelativeLayout
    private lateinit var no_orders: AppCompatTextView
    private lateinit var txt_empty: AppCompatTextView
    /**
     * Handed to ReturnRequestAdapter in initViews; the observer refills this same list rather than
     * replacing it with a new one.
     */
    private var orderData = ArrayList<Data>()

    override fun getResourceId(): Int {
        return R.layout.activity_myorders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mReturnRequestsViewModel =
            ViewModelProviders.of(this@ReturnRequestsActivity).get(ReturnRequestsViewModel::class.java)
        // Done before any request, because the view model's live data reads these observers from
        // lateinit fields.
        mReturnRequestsViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        toolbar_heading = findViewById(R.id.toolbar_heading) as AppCompatTextView
        myorders_recycler = findViewById(R.id.myorders_recycler) as RecyclerView
        empty_order_view = findViewById(R.id.empty_order_view) as RelativeLayout
        no_orders = findViewById(R.id.no_orders) as AppCompatTextView
        txt_empty = findViewById(R.id.txt_empty) as AppCompatTextView
        iv_back_btn = findViewById(R.id.iv_back_btn) as AppCompatImageView

        // A null or empty user id skips the adapter, the live data subscription and the request.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            txt_empty.setText("No return request available")
            empty_order_view.visibility = View.VISIBLE
            toolbar_heading.text = getString(R.string.return_requests)
        } else {
            initViews()
            listeners()
            getRealTimeData()
        }
    }

    private fun getRealTimeData() {
        // Without a connection only a toast appears: no progress dialog is shown and the list
        // stays empty.
        if (isInternetAvailable()) {
            showProgressDialog(false)
            mReturnRequestsViewModel.getHawkerRequestsList()
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        mReturnRequestsViewModel.getMyOrdersLiveData()
            .observe(this, Observer<CommonResponse<ReturnResponse>> { data ->
                hideProgressDialog()
                // Cleared first so that a second response replaces the rows instead of appending
                // to them.
                orderData.clear()
                // A null or empty list shows the no-requests text instead.
                if ((data.data?.data?.size ?: 0) > 0) {
                    // For example, a response holding three items turns the list gray and leaves
                    // orderData with those three rows.
                    myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                    data.data?.data?.let { orderData.addAll(it) }
                } else {
                    no_orders.visibility = View.VISIBLE
                    no_orders.text = getString(R.string.no_return_requests)
                }
                // The adapter is set in initViews, which runs before listeners, so the refilled
                // list is drawn here.
                myorders_recycler.adapter?.notifyDataSetChanged()
            })
    }

    private fun initViews() {
        toolbar_heading.text = getString(R.string.return_requests)
        iv_back_btn.setOnClickListener(this)
        myorders_recycler.layoutManager = LinearLayoutManager(this)
        myorders_recycler.adapter = ReturnRequestAdapter(this, orderData)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }

        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        // Both failure paths close the dialog opened in getRealTimeData, as the observer above
        // does for a success.
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }
}
