/*
 * Shows the updated summary of an order the store changed, and lets the user request a return of a
 * single product. The data comes from the intent or from OrderSummaryViewModel. The same LiveData
 * also carries the original order, told apart by isOriginalLoading, which loadSummary sets just
 * before the request. orderType, set in setSummaryData, decides which product list and adapter are
 * in use. An adapter's onItemClick stores the tapped product and its row for the return request
 * that onSubmit sends. After a return reply that row is marked returnRequested and redrawn.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.ReturnReasonDialog
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils

/**
 * Summary of an order the store updated (isOrderUpdated): it lists the products as delivered, with
 * the updated total and refund. `txt_click_orignal` loads the order as first placed
 * (isOriginalOrder "true") and shows it on MyOrderSummary with `isorignal`. It shows
 * `orderSummaryData` when passed, else loads the summary of `requestId`.
 */
class MyOrignalOrderSummary : BaseActivity(), View.OnClickListener, DeleteDialogCallback,
    MyOrignalOrdersSummaryAdapter.IOrderSummary, PaymentOrignalProductsSummaryAdapter.IOrderSummary {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var order_id: AppCompatTextView
    private lateinit var txt_time: AppCompatTextView
    private lateinit var txt_address_full: AppCompatTextView
    private lateinit var paymentmode: AppCompatTextView
    private lateinit var txt_count_itemorder: AppCompatTextView
    private lateinit var total_amount: AppCompatTextView
    private lateinit var txt_refund_amount: AppCompatTextView
    private lateinit var refund_price: AppCompatTextView
    private lateinit var txt_click_orignal: TextView
    private lateinit var recycler_orderItem: RecyclerView
    private lateinit var orderSummaryViewModel: OrderSummaryViewModel
    /**
     * Replaced whenever a reply that is not the original order arrives; setSummaryData reads only
     * this field.
     */
    private var orderSummaryData = CommonResponse<MyOrderSummaryResponse>()
    private var mProductList: ArrayList<OrderSummaryProductsResponse> = arrayListOf()
    private var deliveryproductList: ArrayList<DeliveryProductRes> = arrayListOf()
    /**
     * The product picked for return, one field per order type; onSubmit uses the one that matches
     * orderType.
     */
    private var returnCCorderSummary: OrderSummaryProductsResponse? = null
    private var orderSummary: DeliveryProductRes? = null
    private var requestId: String? = null
    private var className: String = ""
    private var orderType: String = ""
    /**
     * Row index of the product picked for return; the return observer updates and redraws this
     * row.
     */
    private var position: Int = 0
    private var isReturn: Boolean = false
    /**
     * True only between a request for the original order and its reply, so that reply opens a new
     * screen instead of replacing this one.
     */
    private var isOriginalLoading: Boolean = false

    override fun getResourceId(): Int {
        return R.layout.activity_myordersummary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderSummaryViewModel = ViewModelProviders.of(this).get(OrderSummaryViewModel::class.java)
        orderSummaryViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // An empty classname makes onBackPressed broadcast a product-list refresh.
        className = intent.getStringExtra("classname") ?: ""
        requestId = intent.getStringExtra("requestId")

        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        order_id = findViewById(R.id.order_id)
        txt_time = findViewById(R.id.txt_time)
        txt_address_full = findViewById(R.id.txt_address_full)
        paymentmode = findViewById(R.id.paymentmode)
        txt_count_itemorder = findViewById(R.id.txt_count_itemorder)
        total_amount = findViewById(R.id.total_amount)
        txt_refund_amount = findViewById(R.id.txt_refund_amount)
        refund_price = findViewById(R.id.refund_price)
        txt_click_orignal = findViewById(R.id.txt_click_orignal)
        recycler_orderItem = findViewById(R.id.recycler_orderItem)
        iv_back_btn.setOnClickListener(this)
        txt_click_orignal.setOnClickListener(this)
        // This screen always offers the original order, and hides its options menu and the
        // cancel/pay bar.
        txt_click_orignal.visibility = View.VISIBLE
        findViewById<View>(R.id.img_options).visibility = View.GONE
        findViewById<View>(R.id.ll_cancelpay_view).visibility = View.GONE
        toolbar_heading.text = getString(R.string.order_summary)
        recycler_orderItem.layoutManager = LinearLayoutManager(this)

        // listeners runs before any load, so the value it records as already seen comes before
        // this screen's own request.
        listeners()

        if (intent.hasExtra("orderSummaryData")) {
            orderSummaryData = intent.getSerializableExtra("orderSummaryData") as CommonResponse<MyOrderSummaryResponse>
            // An id from the intent wins; otherwise the passed summary supplies it, so the
            // original-order link still works.
            requestId = requestId ?: orderSummaryData.data?.requestId
            setSummaryData()
        } else {
            loadSummary(false)
        }
    }

    private fun loadSummary(original: Boolean) {
        val id = requestId
        // Without an id nothing is requested and no spinner is shown.
        if (id.isNullOrEmpty()) return
        if (isInternetAvailable()) {
            // Set before the request so the reply is routed correctly; without a network the flag
            // keeps its old value.
            isOriginalLoading = original
            showProgressDialog(false)
            // The flag is sent as the text "true" or "false".
            orderSummaryViewModel.getMyOrderSummary(id, original.toString())
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        // A recreated screen is handed the kept view model's last reply (possibly the original
        // order) again; it is skipped.
        val lastSummary = orderSummaryViewModel.getMyOrderSummaryLiveData().value
        orderSummaryViewModel.getMyOrderSummaryLiveData().observe(this) {
            if (it === lastSummary) return@observe
            hideProgressDialog()
            if (isOriginalLoading) {
                // Cleared first, so the next reply is treated as this screen's own summary again.
                isOriginalLoading = false
                startActivity(
                    Intent(this, MyOrderSummary::class.java)
                        .putExtra("orderSummaryData", it)
                        .putExtra("isorignal", true)
                        .putExtra("classname", className)
                )
            } else {
                orderSummaryData = it
                setSummaryData()
                // Only a loaded summary can show this dialog, because a summary passed in the
                // intent goes straight to setSummaryData. paymentMode is compared with "cash"
                // ignoring case.
                if (intent.hasExtra("class_source") && it.data?.paymentMode.equals("cash", true)) {
                    AppUtils.orderPlacedSuccessfullyDialog(resources.getString(R.string.txt_order_placed), resources.getString(R.string.txt_order_placed_desc), this)
                }
            }
        }

        orderSummaryViewModel.retuenorderLiveData().observe(this) {
            hideProgressDialog()
            showToastLong(it.message)
            if (orderType == "request") {
                mProductList[position].productStatus = "returnRequested"
            } else {
                deliveryproductList[position].productStatus = "returnRequested"
            }
            recycler_orderItem.adapter?.notifyItemChanged(position)
        }
    }

    private fun setSummaryData() {
        val data = orderSummaryData.data ?: return
        // Returns are offered only for delivered orders, and deliveryDate falls back to
        // orderCreated. Example: a requestNow order with calculateMinnutesDiff 20 and
        // hoursDifferenceBetweenTwodays 3 allows returns (20 > 15 and 3 < 4). Other request types
        // only need a difference under 12.
        isReturn = if (data.status == "delivered") {
            val dayDifference = DateAndTimeUtils.hoursDifferenceBetweenTwodays(data.deliveryDate ?: data.orderCreated!!)
            if (data.requestType == "requestNow" || data.requestType == "schedule") {
                DateAndTimeUtils.calculateMinnutesDiff(data.orderCreated!!) > 15 && dayDifference < 4
            } else {
                dayDifference < 12
            }
        } else false

        order_id.text = data.orderId.toString()
        txt_time.text = data.created?.let { AppUtils.convertMillisToDate(it) }
        txt_address_full.text = data.address
        paymentmode.text = data.paymentMode?.capitalize()
        // Two decimals after the R.string.Rs prefix; for example, 120.5 is shown as 120.50.
        total_amount.text = getString(R.string.Rs) + String.format("%.2f", data.updatedTotalPrice)
        // The refund views are only ever made visible here, so a zero refund keeps the layout's
        // default visibility.
        if (data.updatedRefundAmount != 0f) {
            txt_refund_amount.visibility = View.VISIBLE
            refund_price.visibility = View.VISIBLE
            refund_price.text = getString(R.string.Rs) + String.format("%.2f", data.updatedRefundAmount)
        }

        // Both lists are emptied first, because a refreshed summary replaces the rows rather than
        // adding to them.
        mProductList.clear()
        deliveryproductList.clear()
        // These two request types carry deliveryProducts; every other type, including requestNow
        // and schedule, uses products.
        if (data.requestType == "asapDelivery" || data.requestType == "scheduleDevlivery") {
            orderType = "order"
            data.deliveryProducts?.let { deliveryproductList.addAll(it) }
            txt_count_itemorder.text = deliveryproductList.size.toString()
            recycler_orderItem.adapter = PaymentOrignalProductsSummaryAdapter(this, deliveryproductList, this, isReturn)
        } else {
            orderType = "request"
            data.products?.let { mProductList.addAll(it) }
            txt_count_itemorder.text = mProductList.size.toString()
            recycler_orderItem.adapter = MyOrignalOrdersSummaryAdapter(this, mProductList, this, isReturn)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            // Requests the order as first placed; the reply opens MyOrderSummary instead of
            // refreshing this screen.
            R.id.txt_click_orignal -> loadSummary(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Only a screen opened without classname asks the receivers of brodcastProductListApi to
        // reload.
        if (TextUtils.isEmpty(className)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("brodcastProductListApi"))
        }
    }

    override fun onCancel(view: View, accept: String, position: Int) {
    }

    /** `position` 2 comes from the ReturnReasonDialog opened in onItemClick. */
    override fun onSubmit(view: View, accept: String, position: Int) {
        if (position == 2) {
            showProgressDialog(true)
            if (orderType == "request") {
                // The list size is sent with the product; the product was stored by the
                // onItemClick that matches this order type.
                orderSummaryViewModel.returnOrderCartCaptian(orderSummaryData.data, returnCCorderSummary!!, mProductList.size)
            } else {
                orderSummaryViewModel.returnOrder(orderSummaryData.data, orderSummary!!, deliveryproductList.size)
            }
        }
    }

    override fun onItemClick(position: OrderSummaryProductsResponse, size: Int) {
        // The size argument is stored as the row index that the return observer updates; the
        // position argument is the product itself.
        this.position = size
        returnCCorderSummary = position
        ReturnReasonDialog(this, this, 2, orderSummaryData.data?.orderId.toString(), position.productName).show()
    }

    override fun onItemClick(position: DeliveryProductRes, size: Int) {
        this.position = size
        // Same as above for delivery rows; the dialog answers through onSubmit with id 2.
        orderSummary = position
        ReturnReasonDialog(this, this, 2, orderSummaryData.data?.orderId.toString(), position.productName).show()
    }
}
