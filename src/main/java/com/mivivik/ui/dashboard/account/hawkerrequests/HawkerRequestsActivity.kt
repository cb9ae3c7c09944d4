/*
 * Shows the user's hawker requests in a RecyclerView and reacts to taps on them. onCreate gets an
 * activity-scoped HawkerRequestsViewModel, hands it the base class error observers, binds views,
 * registers LiveData observers and then fetches the list. The list observer refills orderData in
 * place, which is the same list object given to MyOngoingOrdersAdapter, and then notifies the
 * adapter. Adapter taps are routed by status: "accept" opens OrderOngoingActivity, while
 * "delivered" requests a summary whose arrival opens MyOrderSummary. Phone calls store the number,
 * then go through PermissionUtils with request code 102 before dialing.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.hawker.utils.PermissionUtils
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.account.HawkerRequesrtsListResponse
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.ui.dashboard.myongoingorders.MyOngoingOrdersAdapter
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary

import java.io.Serializable

class HawkerRequestsActivity : BaseActivity(), View.OnClickListener,
        PermissionUtils.IGetPermissionListener {


    private lateinit var mHawkerRequestsViewModel: HawkerRequestsViewModel
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var myorders_recycler: RecyclerView
    private lateinit var no_orders: AppCompatTextView
    /**
     * The adapter holds this exact list, so it must only be mutated in place and never reassigned.
     */
    private var orderData: ArrayList<MyOrderListResponseData> = ArrayList()
    private lateinit var mPermissionUtils: PermissionUtils
    private lateinit var documentData: QuerySnapshot
    private var orderSummaryData: CommonResponse<MyOrderSummaryResponse> = CommonResponse()
    private var userNumber: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_myorders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHawkerRequestsViewModel = ViewModelProviders.of(this).get(HawkerRequestsViewModel::class.java)
        // Must come before any request, since the ViewModel's live data relies on these observers
        // to report failures and errors.
        mHawkerRequestsViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        myorders_recycler = findViewById(R.id.myorders_recycler)
        no_orders = findViewById(R.id.no_orders)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        initViews()
        listeners()
        getRealTimeData()
        // Set last in onCreate; callUser and onRequestPermissionsResult use this lateinit field
        // and would throw if it were reached before here.
        mPermissionUtils = PermissionUtils(this)

    }

    private fun getRealTimeData() {

        // When offline, only a toast is shown and no request is made.
        if (isInternetAvailable()) {
            showProgressDialog(false)
            mHawkerRequestsViewModel.getHawkerRequestsList()
        } else showToastShort(getString(R.string.no_internet))
    }

    // Attach the listeners for LiveData components
    private fun listeners() {

        mHawkerRequestsViewModel.myOrdersLiveData.observe(this, androidx.lifecycle.Observer { response ->
            hideProgressDialog()
            // Clearing before refilling keeps repeated emissions from stacking duplicate rows.
            orderData.clear()
            // size is null when either data or its requests list is null. For example, 3 requests
            // give size 3 and fill the list, while a null list becomes 0 and takes the empty
            // branch.
            val size = (response.data as HawkerRequesrtsListResponse?)?.requests?.size
            // A null response body or request list is treated like an empty list and shows the
            // empty message.
            if ((size ?: 0) > 0) {
                myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                (response.data as HawkerRequesrtsListResponse?)?.requests?.let { orderData.addAll(it) }

            } else {
                no_orders.visibility = View.VISIBLE
                no_orders.text = getString(R.string.no_hawker_requests)
            }

            // The safe call covers a missing adapter; initViews sets it before this observer can
            // receive a value.
            myorders_recycler.adapter?.notifyDataSetChanged()
        })

        //my orders summary api
        mHawkerRequestsViewModel.myOrderSummaryLiveData.observe(this, androidx.lifecycle.Observer { orderSummaryData ->
            hideProgressDialog()
            // Writes to the field rather than the lambda parameter of the same name; a null
            // emission throws here through !!.
            this.orderSummaryData = orderSummaryData!!

            // The summary travels as a Serializable extra, with "classname" telling MyOrderSummary
            // which screen opened it.
            startActivity(Intent(this, MyOrderSummary::class.java)
                    .putExtra("orderSummaryData", this.orderSummaryData as Serializable)
                    .putExtra("classname", "myOrderClass")
            )
        })

    }

    override fun onResume() {
        super.onResume()

    }

    // Init views
    private fun initViews() {
        toolbar_heading.text = getString(R.string.hawker_requests)

        iv_back_btn.setOnClickListener(this)
        myorders_recycler.layoutManager = LinearLayoutManager(this)
        // Shares orderData by reference, so the clear and addAll calls in the list observer are
        // what the adapter displays.
        myorders_recycler.adapter = MyOngoingOrdersAdapter(this, orderData)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
               onBackPressed()
            }
        }
    }

    //    implement click of adapter view
    fun adapteroptionClick(hawkerId: String, position: Int) {

        // Any exception, such as an out-of-range position or a null status hitting !!, is only
        // logged, and the tap does nothing.
        try {
            // The match ignores case, so "ACCEPT" also opens the ongoing order screen; statuses
            // other than accept and delivered are ignored.
            if (orderData[position].status!!.equals("accept", true)) {
                startActivity(Intent(this, OrderOngoingActivity::class.java)
                        .putExtra("hawkerId", hawkerId)
                        .putExtra("orderId", orderData[position].orderId.toString())
                        .putExtra("orderIdCancel", orderData[position].id.toString())
                        .putExtra("requestId", orderData[position].requestId)
                        .putExtra("customerServed", orderData[position].customerServed as Serializable)
                )
            } else if (orderData[position].status!!.equals("delivered", true)) {
                hitOrderSummaryApi(orderData[position].requestId)
            }
        } catch (e: Exception) {
            Log.e("exception", "**********")

        }
    }

    /**
     *THIS METHOD IS USED TO SHOW FAILURE MESSAGE
     */
    override fun onFailure(failureResponse: FailureResponse) {
        // Hides the progress dialog opened by either the list fetch or the summary fetch.
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * THIS METHOD IS USED TO SHOW ERROR MESSAGE
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        // Uses a long toast with the throwable's localized message, compared with the short toast
        // used for failures.
        showToastLong(throwable.localizedMessage)
    }

    //    my orders summary api
    private fun hitOrderSummaryApi(requestId: String?) {

        if (isInternetAvailable()) {
            showProgressDialog(false)
            // A null requestId sends no summary request.
            if (requestId != null) {
                mHawkerRequestsViewModel.getMyOrderSummary(requestId)
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }

    }

    //  Handle call permission result
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results so PermissionUtils can process the grant outcome.
        mPermissionUtils.setPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGiven(requestCode: Int) {
        // 102 is the same code passed when requesting CALL_PHONE in checkCallPermissions; any
        // other code is ignored.
        when(requestCode) {
            // call phone permission request
            102 -> makeCall()
        }
    }

    //    Make call to number
    private fun makeCall() {
        val intent = Intent(Intent.ACTION_CALL)
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission; the !! throws if
        // callUser has not stored a number first.
        intent.data = Uri.parse("tel:" + userNumber!!)
        startActivity(intent)
    }


    // Call the given number
    fun callUser(number: String) {
        // Stored in a field because the permission request is asynchronous, and makeCall reads the
        // number only once permission is given.
        userNumber = number
        checkCallPermissions()
    }

    /**
     * Check for phone call permission and call.
     */
    private fun checkCallPermissions() {
        // When the permission is already held, this takes the same onPermissionsGiven path that a
        // later grant would use.
        if (mPermissionUtils.hasPermission(this, android.Manifest.permission.CALL_PHONE)) {

            onPermissionsGiven(102)

        } else {
            mPermissionUtils.requetsPermission(this, android.Manifest.permission.CALL_PHONE, 102)
        }
    }

}
