/*
 * Shows the signed-in user's order history as one list with today, weekly and all-completed
 * sections, and sends each tapped order to an ongoing-order or summary screen. onCreate sets up
 * two view models and the views. Only when a user id exists does it attach the adapter and
 * observers, and onResume reloads the list on every return. Cancelling goes through a confirmation
 * dialog, then a cancel-reason call on HomeRepo that reports back through onYes, then a Firestore
 * read of the request. If that request is still pending, a status update follows, which triggers a
 * reload and a local broadcast. Calling a number stores it, then checks or requests CALL_PHONE
 * before dialling.
 */
package com.mivivik.ui.dashboard.account.myorders

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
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
import com.mivivik.data.DataManager
import com.mivivik.listeners.CancelHawkersDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.ui.dashboard.HomeRepo
import com.mivivik.ui.dashboard.myongoingorders.MyOngoingOrdersAdapter
import com.mivivik.ui.dashboard.myongoingorders.MyOngoingOrdersViewModel
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import com.mivivik.ui.dashboard.ordersummary.CancelReasonListItem
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrignalOrderSummary
import com.mivivik.ui1.dashboard.ordersummary.MyOrderSummary_Hawker
import com.zoho.livechat.android.ZohoLiveChat
import java.util.ArrayList

class MyOrdersActivity : BaseActivity(), View.OnClickListener, CancelHawkersDialogCallback,
    PermissionUtils.IGetPermissionListener {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var myOrdersViewModel: MyOrdersViewModel
    private lateinit var myOngoingOrdersViewModel: MyOngoingOrdersViewModel
    private lateinit var myorders_recycler: RecyclerView
    private lateinit var no_orders: AppCompatTextView
    private lateinit var empty_order_view: RelativeLayout
    /**
     * The adapter gets this same list instance in initViews, so it is cleared and refilled in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private var orderData: ArrayList<MyOrderListResponseData> = ArrayList()
    private var positionPaytm: Int? = null
    private var CancelReasonList: List<CancelReasonListItem?>? = ArrayList()
    private lateinit var mPermissionUtils: PermissionUtils
    /**
     * Holds the latest summary response, assigned by the summary observer before it picks a
     * screen.
     */
    private var orderSummaryData: CommonResponse<MyOrderSummaryResponse> = CommonResponse()
    /**
     * Set by callUser before the permission check; makeCall reads it with a non-null assertion, so
     * it must be set before dialling.
     */
    private var userNumber: String? = null
    private val mHomeRepo = HomeRepo()
    /**
     * Stored when the user confirms a cancel in the dialog, and read by the Firestore observer to
     * mark that request as cancelled.
     */
    private var requestId: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_myorders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models send errors and failures to the shared observers, which end up in
        // onFailure and onErrorOccurred below.
        myOrdersViewModel = ViewModelProviders.of(this).get(MyOrdersViewModel::class.java)
        myOrdersViewModel.setGenericListeners(
            getErrorObserver(),
            getFailureResponseObserver()
        )
        myOngoingOrdersViewModel =
            ViewModelProviders.of(this).get(MyOngoingOrdersViewModel::class.java)
        myOngoingOrdersViewModel.setGenericListeners(
            getErrorObserver(),
            getFailureResponseObserver()
        )
        no_orders = findViewById(R.id.no_orders)
        empty_order_view = findViewById(R.id.empty_order_view)
        myorders_recycler = findViewById(R.id.myorders_recycler)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        // Without a user id, no adapter or observers are set up and only the empty view is shown,
        // so later LiveData results would have no listener.
        val userId = DataManager.getInstance().userId
        if (!userId.isNullOrEmpty()) {
            initViews()
            listeners()
        } else {
            empty_order_view.visibility = View.VISIBLE
        }

        //Permission
        mPermissionUtils = PermissionUtils(this)

    }

    /**
     * The progress dialog shown here is hidden by the order-list observer or by the failure and
     * error handlers. When offline, only a toast appears and no request is made.
     */
    private fun getRealTimeData() {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            myOrdersViewModel.getMyOrderList()
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        // Receives the request document fetched after onYes. If its status is still "pending", it
        // is changed to "cancelByUser" using the stored requestId. Otherwise the user is told it
        // can't be cancelled and the list is reloaded. removeRequestsData is called after either
        // branch.
        myOngoingOrdersViewModel.getRequestsFirestoreLiveData()
            .observe(this, androidx.lifecycle.Observer { value: DocumentSnapshot? ->
                if (value!!.get("status") == "pending") {
                    myOngoingOrdersViewModel.updateRequestData("requests", requestId!!, "cancelByUser")
                } else {
                    showToastLong("Sorry, Unable to Cancel, Request status updated")
                    getRealTimeData()
                }
                myOngoingOrdersViewModel.removeRequestsData()
            })

        // Fires once the status update finishes: the list is reloaded and "updateongoingcount" is
        // broadcast locally so in-app receivers can refresh their ongoing-order count.
        myOngoingOrdersViewModel.updateRequestDataLiveData()
            .observe(this, androidx.lifecycle.Observer { map ->
                getRealTimeData()
                val intent = Intent("updateongoingcount")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            })

        //On order list loaded
        myOrdersViewModel.getMyOrdersLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            // Cleared first because every onResume reloads the list; without this, each reload
            // would append duplicate entries.
            orderData.clear()
            //today orders
            if (checkNotNull(response.data?.todayOrders?.size) > 0) {
                myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                orderData.addAll(response.data?.todayOrders!!)
                orderData[0].setSeperator(getString(R.string.s_today_order))
            }

            //weekly orders
            if (checkNotNull(response.data?.weeklyOrders?.size) > 0) {
                myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                // i is the index where the new section starts. For example, with 2 today orders,
                // weekly orders begin at index 2, and that item carries the weekly label.
                val i = orderData.size
                orderData.addAll(response.data?.weeklyOrders!!)
                orderData[i].setSeperator(getString(R.string.s_weekly_orders))
            }

            //All completed orders
            if (checkNotNull(response.data?.allCompletedOrders?.size) > 0) {
                myorders_recycler.setBackgroundColor(resources.getColor(R.color.button_gray))
                // Same offset logic: with 2 today and 3 weekly orders, completed orders start at
                // index 5.
                val i = orderData.size
                orderData.addAll(response.data?.allCompletedOrders!!)
                orderData[i].setSeperator(getString(R.string.all_orders))
            }
            // Shows the no-orders text only when all three sections are empty.
            if (orderData.size == 0) {
                no_orders.visibility = View.VISIBLE
                no_orders.text = getString(R.string.no_orders)
            }
            // The list was changed in place, so the whole adapter is refreshed.
            myorders_recycler.adapter?.notifyDataSetChanged()
        })

        // Opens the summary screen that fits the order's request type, payment and status
        myOrdersViewModel.getMyOrderSummaryLiveData()
            .observe(this, Observer { orderSummaryData ->
                hideProgressDialog()
                // Order of checks decides the screen. For requestNow or schedule orders, only a
                // "delivered" status opens the hawker summary, and other statuses open nothing.
                // Otherwise, a non-empty group id with a non-cash payment still pending and an
                // order status of "pending" opens the new summary with grpId as paymentId. Failing
                // that, an updated order opens the original summary, and anything else opens the
                // plain summary.
                this.orderSummaryData = orderSummaryData
                if (orderSummaryData.data?.requestType.equals("requestNow") || orderSummaryData.data?.requestType.equals(
                        "schedule"
                    )
                ) {
                    if (orderSummaryData.data?.status.equals("delivered")) {
                        startActivity(
                            Intent(
                                this@MyOrdersActivity,
                                MyOrderSummary_Hawker::class.java
                            ).putExtra("orderSummaryData", orderSummaryData)
                                .putExtra("classname", "myOrderClass")
                        )
                    }
                } else if (orderSummaryData.data?.grpId!!.isNotEmpty()&&!(orderSummaryData.data!!.paymentMode.equals("Cash"))&&
                    orderSummaryData.data!!.paymentStatus.equals("pending") &&
                    !(orderSummaryData.data!!.status.equals("delivered")) && !(orderSummaryData.data!!.status.equals("cancelByUser")) && orderSummaryData.data!!.status
                            .equals("pending")) {
                    startActivity(
                        Intent(
                            this@MyOrdersActivity,
                            MyOrderNewSummary::class.java
                        ).putExtra("orderSummaryData", orderSummaryData)
                            .putExtra(
                                "paymentId",
                                orderSummaryData.data?.grpId
                            ).putExtra("classname","myOrderClass")
                    )
                } else if (orderSummaryData.data!!.isOrderUpdated) {
                    startActivity(
                        Intent(
                            this@MyOrdersActivity,
                            MyOrignalOrderSummary::class.java
                        ).putExtra("orderSummaryData", orderSummaryData)
                            .putExtra(
                                "requestId",
                                orderSummaryData.data?.requestId
                            ).putExtra("classname","myOrderClass")
                    )
                } else {
                    startActivity(
                        Intent(
                            this@MyOrdersActivity,
                            MyOrderSummary::class.java
                        ).putExtra("orderSummaryData", orderSummaryData)
                            .putExtra(
                                "requestId",
                                orderSummaryData.data?.requestId
                            ).putExtra("classname","myOrderClass")
                    )
                }
            })
    }

    /**
     * Reloads on every resume so that changes made on other screens show up. Without a user id,
     * the back button is wired here instead, because initViews never ran.
     */
    override fun onResume() {
        super.onResume()
        val userId = DataManager.getInstance().userId
        if (!userId.isNullOrEmpty()) {
            hideProgressDialog()
            getRealTimeData()
        } else {
            iv_back_btn.setOnClickListener(this)
            empty_order_view.visibility = View.VISIBLE
            toolbar_heading.text = getString(R.string.my_orders)

        }

    }

    /**
     * Hides the floating chat button on this screen and binds the adapter to orderData, the list
     * the observers refill.
     */
    private fun initViews() {
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        toolbar_heading.text = getString(R.string.my_orders)
        iv_back_btn.setOnClickListener(this)
        myorders_recycler.layoutManager = LinearLayoutManager(this)
        myorders_recycler.adapter = MyOngoingOrdersAdapter(this, orderData)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }

    /**
     * Orders with a product type and status "accept" (any case) open the ongoing-order screen with
     * their ids. Every other order fetches its summary, and the summary observer then chooses the
     * screen. Any exception, such as a bad position or a null status, is logged and ignored.
     */
    fun adapteroptionClick(hawkerId: String, position: Int) {
        try {
            if (!TextUtils.isEmpty(orderData[position].productType)) {
                if (orderData[position].status!!.equals("accept", ignoreCase = true)) {
                    startActivity(
                        Intent(
                            this@MyOrdersActivity,
                            OrderOngoingActivity::class.java
                        ).putExtra("hawkerId", hawkerId)
                            .putExtra("orderId", orderData[position].orderId.toString())
                            .putExtra("orderIdCancel", orderData[position].id.toString())
                            .putExtra("requestId", orderData[position].requestId)
                            .putExtra("customerServed", orderData[position].customerServed)
                    )
                } else {
                    hitOrderSummaryApi(orderData[position].requestId)
                }
            } else {
                hitOrderSummaryApi(orderData[position].requestId)
            }
        } catch (e: Exception) {
            Log.e("exception", "**********")
        }
    }

    /**
     * Only records the position; nothing in this class reads it again.
     */
    fun onPaytmPayment(hawkerId: String, position: Int) {
        this.positionPaytm = position
    }

    /**
     * Hides the progress dialog so a failed call does not leave it on screen, then shows the
     * server's message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Same as onFailure, but for thrown errors, showing the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * The summary request is made only for a non-null id; the result arrives in the summary
     * observer set up in listeners.
     */
    private fun hitOrderSummaryApi(requestId: String?) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            if (requestId != null) {
                myOrdersViewModel.getMyOrderSummary(
                    requestId
                )
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }


    /**
     * Passes the result to PermissionUtils, which calls onPermissionsGiven on this listener when
     * access is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionUtils.setPermissionResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * 102 is the request code used for CALL_PHONE in checkCallPermissions; any other code is
     * ignored.
     */
    override fun onPermissionsGiven(requestCode: Int) {
        if (requestCode == 102)
            makeCall()
    }

    /**
     * ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE is
     * checked first.
     */
    private fun makeCall() {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:" + userNumber!!)
        startActivity(callIntent)
    }

    fun callUser(number: String) {
        this.userNumber = number
        checkCallPermissions()
    }

    /**
     * If the permission is already held, the call is made at once through the same callback path
     * used after a grant.
     */
    private fun checkCallPermissions() {
        if (mPermissionUtils.hasPermission(this, arrayOf(Manifest.permission.CALL_PHONE))) {
            onPermissionsGiven(102)
        } else {
            mPermissionUtils.requetsPermission(
                this,
                arrayOf(Manifest.permission.CALL_PHONE),
                102
            )
        }
    }

    /**
     * Builds a confirm dialog whose heading and text depend on whether the request is scheduled or
     * still searching for carts.
     */
    fun cancelRequest(order_Id: String, request_Id: String, isScheduled: Boolean) {

        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.layout_resend_link)
        val txt_heading: AppCompatTextView = dialog.findViewById(R.id.txt_heading)
        val txt_detail: AppCompatTextView = dialog.findViewById(R.id.txt_detail)
        val tv_no_delete: AppCompatTextView = dialog.findViewById(R.id.tv_no_delete)
        val tv_yes_delete: AppCompatTextView = dialog.findViewById(R.id.tv_yes_delete)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
        }
        if(isScheduled){
            txt_heading.text = getString(R.string.txt_scheduled_vcarts)
            val s = resources.getString(R.string.txt_cancel_scheduled)
            val detail = java.lang.String.format(s)
            txt_detail.text = detail
        } else{
            txt_heading.text = getString(R.string.txt_searching_vcarts)
            val s = resources.getString(R.string.looking_for_carts)
            val detail = java.lang.String.format(s)
            txt_detail.text = detail
        }
        tv_no_delete.text = "Dismiss"
        tv_no_delete.setOnClickListener {
            dialog.dismiss()
        }
        tv_yes_delete.text = "Cancel"
        // Confirming stores the request id for the Firestore observer and starts the cancel-reason
        // call, with this activity passed in twice as its context and callback. When offline, the
        // dialog stays open.
        tv_yes_delete.setOnClickListener {
            requestId = request_Id
            if (isInternetAvailable()) {
                mHomeRepo.hitCancelReasonAPI(request_Id,order_Id,this@MyOrdersActivity,this@MyOrdersActivity)
                dialog.dismiss()
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        }
        dialog.show()
    }

    /**
     * Callback from the cancel-reason flow. Only position 1 continues: it fetches the request
     * document from "requests", and that snapshot reaches the observer in listeners. The requestId
     * parameter hides the field of the same name.
     */
    override fun onYes(
        view: View,
        text: String,
        position: Int,
        requestId: String
    ) {
        if (position == 1) {
            myOngoingOrdersViewModel.getRequestsData("requests",requestId)
        }
    }
}
