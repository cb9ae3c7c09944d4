/*
 * Lists the user's ongoing orders, reloaded through the view model each time the screen resumes,
 * and sends a tapped row either to a live tracking screen or, for delivery requests, to one of
 * three summary screens picked from a fetched summary. Cancelling runs as a chain: a confirmation
 * dialog calls the repo with this activity as callback, onYes then asks for the Firestore request
 * document, and its observer marks the request cancelled only while its status is still pending. A
 * completed update reloads the list and sends the local broadcast "updateongoingcount". Calling a
 * user stores the number first, then dials once CALL_PHONE is held or granted under request code
 * 102.
 */
package com.mivivik.ui.dashboard.myongoingorders

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.hawker.utils.PermissionUtils
import com.google.firebase.firestore.DocumentSnapshot
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.listeners.CancelHawkersDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.ui.dashboard.HomeRepo
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrignalOrderSummary

class MyOngoingOrdersActivity : BaseActivity(), View.OnClickListener, CancelHawkersDialogCallback,
    PermissionUtils.IGetPermissionListener {
    /**
     * The adapter is built in initViews around this same list object, so rows change only by
     * clearing and refilling it in place and then notifying the adapter; assigning a new list
     * would leave the adapter showing the old one.
     */
    private val orderData: ArrayList<MyOrderListResponseData> = ArrayList()
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var no_orders: AppCompatTextView
    private lateinit var myorders_recycler: RecyclerView

    private lateinit var myOrdersViewModel: MyOngoingOrdersViewModel
    private lateinit var mPermissionUtils: PermissionUtils
    private val mHomeRepo = HomeRepo()
    /**
     * Replaced on every summary emission and passed whole as the "orderSummaryData" extra to
     * whichever summary screen opens.
     */
    private var orderSummaryData: CommonResponse<MyOrderSummaryResponse> = CommonResponse()
    /**
     * Set by the dialog's Cancel button before the repo call, and later read with !! in the
     * Firestore observer, so it has to hold a value by the time that document arrives.
     */
    private var requestId: String? = null
    /**
     * Stored by callUser before the permission check and read by makeCall once permission is held.
     */
    private var userNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        myOrdersViewModel = ViewModelProviders.of(this).get(MyOngoingOrdersViewModel::class.java)
        // The base activity's error and failure observers are registered before any request can be
        // made, so early failures still reach the screen.
        myOrdersViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        myorders_recycler = findViewById(R.id.myorders_recycler)
        no_orders = findViewById(R.id.no_orders)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        // The views are looked up first because initViews uses them, and the adapter is attached
        // before listeners starts observing, so the first list emission already has an adapter to
        // refresh.
        initViews()
        listeners()
        // Created last, so callUser works only after onCreate has finished.
        mPermissionUtils = PermissionUtils(this)

    }

    /**
     * Unlike hitOrderSummaryApi, no progress dialog is shown here; the list observer still calls
     * hideProgressDialog on each result.
     */
    private fun getRealTimeData() {
        if (isInternetAvailable()) {
            myOrdersViewModel.getMyOrderList()
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        myOrdersViewModel.getRequestsFirestoreLiveData().observe(this, Observer<DocumentSnapshot> {
            // A missing or non-string status does not equal "pending" and takes the else branch,
            // which reports the failure and reloads the list.
            if (it.get("status") == "pending") {
                // Writes "cancelByUser" to the document in the "requests" collection whose id was
                // saved when the cancel dialog was confirmed.
                myOrdersViewModel.updateRequestData("requests", requestId!!, "cancelByUser")
            } else {
                showToastLong("Sorry, Unable to Cancel, Request status updated")
                getRealTimeData()
            }
            // Runs after every emission, whichever branch was taken.
            myOrdersViewModel.removeRequestsData()
        })
        // After the status write, the list is reloaded and other receivers are told through a
        // local broadcast to refresh their ongoing count.
        myOrdersViewModel.updateRequestDataLiveData().observe(this, Observer {
            getRealTimeData()
            val intent = Intent("updateongoingcount")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        })

        myOrdersViewModel.getMyOrdersLiveData().observe(this, Observer { response: CommonResponse<MyOrderListResponse> ->
            hideProgressDialog()
            orderData.clear()
            // A missing or empty list shows the no_orders text, and the old rows were already
            // cleared above.
            if ((response.data?.orders?.size ?: 0) > 0) {
                // The gray background is set only when rows exist; it is not reset when the list
                // later becomes empty.
                myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                orderData.addAll(response.data!!.orders!!)
                no_orders.visibility = View.GONE
            } else
                no_orders.visibility = View.VISIBLE

            myorders_recycler.adapter?.notifyDataSetChanged()
        })

        myOrdersViewModel.getMyOrderSummaryLiveData().observe(this, Observer { orderSummaryData: CommonResponse<MyOrderSummaryResponse> ->
            hideProgressDialog()
            this.orderSummaryData = orderSummaryData

            // Picks the screen: a non-empty grpId with status "pending" opens MyOrderNewSummary
            // with grpId as "paymentId"; an empty grpId or any other status falls through, and
            // isOrderUpdated then chooses MyOrignalOrderSummary or MyOrderSummary, each given the
            // requestId.
            if ((this.orderSummaryData.data?.grpId?.length ?: 0) > 0 && this.orderSummaryData.data!!.status.equals("pending")) {
                startActivity(
                    Intent(this, MyOrderNewSummary::class.java)
                        .putExtra("orderSummaryData", this.orderSummaryData)
                        .putExtra("paymentId", orderSummaryData.data?.grpId)
                        .putExtra("classname", "myOrderClass")
                )
            } else {
                if (this.orderSummaryData.data!!.isOrderUpdated) {
                    startActivity(
                        Intent(this, MyOrignalOrderSummary::class.java)
                            .putExtra("orderSummaryData", this.orderSummaryData)
                            .putExtra("requestId", orderSummaryData.data?.requestId)
                            .putExtra("classname", "myOrderClass")
                    )
                }
                else {
                    startActivity(
                        Intent(this, MyOrderSummary::class.java)
                            .putExtra("orderSummaryData", this.orderSummaryData)
                            .putExtra("requestId", orderSummaryData.data?.requestId)
                            .putExtra("classname", "myOrderClass")
                    )
                }
            }
        })
    }

    /**
     * Runs on first display and on every return, for example from a summary or tracking screen, so
     * the list reflects changes made there.
     */
    override fun onResume() {
        super.onResume()
        getRealTimeData()
    }

    private fun initViews() {
        toolbar_heading.text = getString(R.string.my_orders)
        iv_back_btn.setOnClickListener(this)
        myorders_recycler.layoutManager = LinearLayoutManager(this)
        myorders_recycler.adapter = MyOngoingOrdersAdapter(this, orderData)
    }

    override fun getResourceId() = R.layout.activity_myorders
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }

    /**
     * Position indexes orderData, and requestType is compared ignoring case: "requestNow" or
     * "schedule" opens OrderOngoingActivity with the row's ids and timing, "scheduleDevlivery" or
     * "asapDelivery" fetches the summary whose observer opens a screen, and any other type does
     * nothing. A null requestType or an out-of-range position throws and lands in the catch.
     */
    fun adapteroptionClick(hawkerId: String, position: Int) {
        try {
            if (orderData[position].requestType!!.equals("requestNow", true) || orderData[position].requestType!!.equals(
                    "schedule",
                    true
                )
            ) {
                startActivity(
                    Intent(this, OrderOngoingActivity::class.java)
                        .putExtra("hawkerId", hawkerId)
                        .putExtra("orderId", orderData[position].orderId.toString())
                        .putExtra("orderIdCancel", orderData[position].id.toString())
                        .putExtra("requestId", orderData[position].requestId)
                        .putExtra("requestType", orderData[position].requestType!!)
                        .putExtra("scheduleTime", orderData[position].scheduleTime)
                        .putExtra("customerServed", orderData[position].customerServed)
                )
            }
            else if(orderData[position].requestType!!.equals("scheduleDevlivery", true) || orderData[position].requestType!!.equals(
                    "asapDelivery",
                    true
                )){
                hitOrderSummaryApi(orderData[position].requestId)
            }
        } catch (e: Exception) {
            // Only a fixed marker is logged; the exception itself is not printed.
            Log.e("exception", "**********")
        }
    }

    /**
     * Hides the progress dialog so that a failed summary request leaves no dialog on screen.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Same cleanup as onFailure, for thrown errors, showing the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * The progress dialog is shown before the request, and its hide happens in the summary
     * observer or the failure handlers.
     */
    private fun hitOrderSummaryApi(requestId: String?) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            requestId?.let { myOrdersViewModel.getMyOrderSummary(it) }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * PermissionUtils receives the result and calls back onPermissionsGiven when the request is
     * granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionUtils.setPermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * Reached either straight from checkCallPermissions or through PermissionUtils after the user
     * grants the request.
     */
    override fun onPermissionsGiven(requestCode: Int) {
        // 102 is the request code used for the call permission
        if (requestCode == 102) {
            makeCall()
        }
    }

    private fun makeCall() {
        val intentCall = Intent(Intent.ACTION_CALL)
        // For a stored number "5551234" the URI becomes "tel:5551234"; ACTION_CALL dials without
        // further confirmation, hence the permission check first.
        intentCall.data = Uri.parse("tel:" + userNumber!!)
        startActivity(intentCall)
    }

    fun callUser(number: String) {
        userNumber = number
        checkCallPermissions()
    }

    /**
     * Both paths use code 102, so a call that is already permitted and one granted later both end
     * in makeCall.
     */
    private fun checkCallPermissions() {
        if (mPermissionUtils.hasPermission(
                this,
                arrayOf(android.Manifest.permission.CALL_PHONE)
            )
        ) {
            onPermissionsGiven(102)
        } else {
            mPermissionUtils.requetsPermission(
                this,
                arrayOf(android.Manifest.permission.CALL_PHONE),
                102
            )
        }
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The heading and detail text depend on isScheduled, and Dismiss just closes the dialog.
     * Cancel hands both ids to the repo with this activity as context and callback, which
     * continues the chain in onYes.
     */
    fun cancelRequest(order_Id: String, request_Id: String, isScheduled: Boolean) {
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.layout_resend_link)

        val txt_heading: AppCompatTextView = dialog.findViewById(R.id.txt_heading)
        val txt_detail: AppCompatTextView = dialog.findViewById(R.id.txt_detail)
        val tv_no_delete: AppCompatTextView = dialog.findViewById(R.id.tv_no_delete)
        val tv_yes_delete: AppCompatTextView = dialog.findViewById(R.id.tv_yes_delete)

        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )

        if (!isScheduled) {
            txt_heading.text = getString(R.string.txt_searching_vcarts)
            txt_detail.text = String.format(resources.getString(R.string.looking_for_carts))
        } else {
            txt_heading.text = getString(R.string.txt_scheduled_vcarts)
            txt_detail.text = String.format(resources.getString(R.string.txt_cancel_scheduled))

        }

        tv_no_delete.text = "Dismiss"
        tv_no_delete.setOnClickListener {
            dialog.dismiss()
        }

        tv_yes_delete.text = "Cancel"
        tv_yes_delete.setOnClickListener {
            // Saved before the connectivity check, so the Firestore observer can read the id even
            // if the repo call happens on a later tap.
            requestId = request_Id
            if (isInternetAvailable()) {
                mHomeRepo.hitCancelReasonAPI(request_Id, order_Id, this, this)
                // The dialog closes only when the request was sent; offline it stays open with a
                // toast so the user can retry.
                dialog.dismiss()
            } else {
                showToastShort(getString(R.string.no_internet))
            }

        }

        dialog.show()
    }

    /**
     * The requestId parameter shadows the field here; it selects the document in "requests" to
     * fetch, and the Firestore observer in listeners decides whether to write the cancellation.
     */
    override fun onYes(
        view: View,
        text: String,
        pos: Int,
        requestId: String
    ) {

        myOrdersViewModel.getRequestsData("requests", requestId)
    }


}
