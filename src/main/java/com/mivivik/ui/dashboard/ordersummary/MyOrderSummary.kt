/*
 * Everything drawn comes from orderSummaryData. It is filled either from the intent or from the
 * getMyOrderSummary observer, and each fill runs setSummaryData, which sets the views, the return
 * window and the adapter. A row tap in either adapter stores the item and its index in `position`,
 * then opens ReturnReasonDialog. The cancel popup opens a ResendLinkDialog. Both dialogs report
 * back through onSubmit, which calls the view model. The observers registered in listeners() then
 * patch the tapped row, or broadcast and show a dialog. orderType and `position` must therefore
 * stay unchanged between the tap and the return reply.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.customviews.ReturnReasonDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.ui.payment.PaymentProductsSummaryAdapter
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import com.mivivik.utils.DownloadService

/**
 * Summary of one order. It shows `orderSummaryData` when the caller passes it; otherwise it loads
 * the summary of `requestId` (the payment screen's path). Delivery orders list their
 * deliveryProducts, cart requests their products; a pending row can be returned, a pending or
 * accepted order can be paid or cancelled. With `isorignal` it only shows the original order.
 */
class MyOrderSummary : BaseActivity(), View.OnClickListener, DeleteDialogCallback,
    MyOrdersSummaryAdapter.IOrderSummary, PaymentProductsSummaryAdapter.IOrderSummary {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var img_options: AppCompatImageView
    private lateinit var order_id: AppCompatTextView
    private lateinit var txt_time: AppCompatTextView
    private lateinit var txt_address_full: AppCompatTextView
    private lateinit var paymentmode: AppCompatTextView
    private lateinit var amt_delcharge: AppCompatTextView
    private lateinit var transaction_id: AppCompatTextView
    private lateinit var txt_transaction: AppCompatTextView
    private lateinit var txt_count_itemorder: AppCompatTextView
    private lateinit var total_amount: AppCompatTextView
    private lateinit var recycler_orderItem: RecyclerView
    private lateinit var ll_cancelpay_view: LinearLayout
    private lateinit var btn_pay: AppCompatButton
    private lateinit var txt_total4: AppCompatTextView
    private lateinit var btn_download: AppCompatButton
    private lateinit var orderSummaryViewModel: OrderSummaryViewModel
    /**
     * Starts with null data, so setSummaryData draws nothing until a real response replaces it.
     */
    private var orderSummaryData = CommonResponse<MyOrderSummaryResponse>()
    /**
     * The adapter is handed this same list object. Because setSummaryData clears and refills it in
     * place, the return observer's index-based edits reach the rows on screen.
     */
    private var mProductList: ArrayList<OrderSummaryProductsResponse> = arrayListOf()
    private var deliveryproductList: ArrayList<DeliveryProductRes> = arrayListOf()
    /**
     * The cart-request row chosen for return. It is set in onItemClick before the dialog opens,
     * and onSubmit reads it with `!!`.
     */
    private var returnCCorderSummary: OrderSummaryProductsResponse? = null
    /**
     * The delivery row chosen for return, set and read the same way as returnCCorderSummary.
     */
    private var orderSummary: DeliveryProductRes? = null
    /**
     * When empty, onBackPressed broadcasts brodcastProductListApi.
     */
    private var className: String = ""
    /**
     * Set to "order" or "request" in setSummaryData. It decides which list the return observer
     * edits and which return call onSubmit makes.
     */
    private var orderType: String = ""
    private var position: Int = 0
    /**
     * Handed to each new adapter, which receives the flag as its last argument.
     */
    private var isReturn: Boolean = false

    override fun getResourceId(): Int {
        return R.layout.activity_myordersummary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderSummaryViewModel = ViewModelProviders.of(this).get(OrderSummaryViewModel::class.java)
        // Routes the view model's errors and failure responses to the activity's shared observers.
        orderSummaryViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        className = intent.getStringExtra("classname") ?: ""

        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        img_options = findViewById(R.id.img_options)
        order_id = findViewById(R.id.order_id)
        txt_time = findViewById(R.id.txt_time)
        txt_address_full = findViewById(R.id.txt_address_full)
        paymentmode = findViewById(R.id.paymentmode)
        amt_delcharge = findViewById(R.id.amt_delcharge)
        transaction_id = findViewById(R.id.transaction_id)
        txt_transaction = findViewById(R.id.txt_transaction)
        txt_count_itemorder = findViewById(R.id.txt_count_itemorder)
        total_amount = findViewById(R.id.total_amount)
        recycler_orderItem = findViewById(R.id.recycler_orderItem)
        ll_cancelpay_view = findViewById(R.id.ll_cancelpay_view)
        btn_pay = findViewById(R.id.btn_pay)
        txt_total4 = findViewById(R.id.txt_total4)
        btn_download = findViewById(R.id.btn_download)
        // All four clickable views go through the single onClick below.
        btn_download.setOnClickListener(this)
        iv_back_btn.setOnClickListener(this)
        btn_pay.setOnClickListener(this)
        img_options.setOnClickListener(this)
        toolbar_heading.text = getString(R.string.order_summary)
        recycler_orderItem.layoutManager = LinearLayoutManager(this)

        // Observers are attached before this screen requests anything, so the first summary reply
        // already has a handler.
        listeners()

        // Data passed in the intent takes priority, and then no request is made. If neither extra
        // is present, the views keep their layout defaults.
        if (intent.hasExtra("orderSummaryData")) {
            // The same object is later forwarded to PaymentActivityV2 under this key when the user
            // taps pay.
            orderSummaryData = intent.getSerializableExtra("orderSummaryData") as CommonResponse<MyOrderSummaryResponse>
            setSummaryData()
        } else if (!intent.getStringExtra("requestId").isNullOrEmpty()) {
            if (isInternetAvailable()) {
                showProgressDialog(false)
                // The `!!` holds because the branch has just checked that the extra is not empty.
                // The getMyOrderSummary observer hides this progress dialog.
                orderSummaryViewModel.getMyOrderSummary(intent.getStringExtra("requestId")!!, "false")
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        }
    }

    private fun listeners() {
        // Each emission replaces the whole summary and redraws the screen.
        orderSummaryViewModel.getMyOrderSummaryLiveData().observe(this) {
            hideProgressDialog()
            orderSummaryData = it
            setSummaryData()
            // Opened right after placing the order: a cash order gets the order-placed dialog.
            if (intent.hasExtra("class_source") && it.data?.paymentMode.equals("cash", true)) {
                AppUtils.orderPlacedSuccessfullyDialog(resources.getString(R.string.txt_order_placed), resources.getString(R.string.txt_order_placed_desc), this)
            }
        }

        // The result of cancelOrder lands here. The broadcast lets other screens refresh their
        // ongoing count, and the dialog text includes the order id shown on screen.
        orderSummaryViewModel.cancelorderLiveData().observe(this) {
            hideProgressDialog()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("updateongoingcount"))
            AppUtils.showOkDialogNoHawker(resources.getString(R.string.booking_cancel), String.format(resources.getString(R.string.txt_delivery_canceled_desc, order_id.text.toString())), this)
        }

        // Marks only the stored row as returnRequested, in the list chosen by orderType.
        // notifyItemChanged then redraws just that row.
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
        // A response without data leaves the screen as it was.
        val data = orderSummaryData.data ?: return
        // A delivered order can be returned within the same windows as MyOrderSummary_Hawker:
        // requestNow/schedule after 15 minutes and under 4 hours, other types under 12 hours.
        isReturn = if (data.status == "delivered") {
            // Measured from deliveryDate, falling back to orderCreated, which must then be
            // present. For example, an asapDelivery order delivered 5 hours ago gives 5 < 12, so
            // it is returnable.
            val dayDifference = DateAndTimeUtils.hoursDifferenceBetweenTwodays(data.deliveryDate ?: data.orderCreated!!)
            if (data.requestType == "requestNow" || data.requestType == "schedule") {
                DateAndTimeUtils.calculateMinnutesDiff(data.orderCreated!!) > 15 && dayDifference < 4
            } else {
                dayDifference < 12
            }
        } else false

        // Pay and cancel stay open only for a pending or accepted order that is not yet paid.
        val canPay = (data.status == "pending" || data.status == "accept") &&
                !(data.paymentStatus.equals("success", true) && data.productType.isNullOrEmpty()) &&
                (data.totalPrice ?: 0f) + data.subTotalPrice != 0f && !intent.hasExtra("isorignal")
        // Example: a "pending" order with a failed payment, totalPrice 100 and subTotalPrice 0
        // shows pay. An "accept" order with paymentStatus "success" and no productType hides it.
        ll_cancelpay_view.visibility = if (canPay) View.VISIBLE else View.GONE
        btn_pay.visibility = if (canPay) View.VISIBLE else View.GONE
        txt_total4.visibility = if (canPay) View.VISIBLE else View.GONE
        // The cancel menu is hidden for delivered orders, for any status containing "cancel", and
        // for the original-order view. status must not be null here.
        img_options.visibility = if (data.status == "delivered" || data.status!!.contains("cancel") || intent.hasExtra("isorignal")) View.GONE else View.VISIBLE

        // An invoice can only be downloaded once the order is delivered.
        btn_download.visibility = if (data.status == "delivered") View.VISIBLE else View.GONE
        order_id.text = data.orderId.toString()
        txt_time.text = data.created?.let { AppUtils.convertMillisToDate(it) }
        txt_address_full.text = data.houseNo.toString() + ", " + data.address + ", " + data.landmark.toString()
        // A pending order shows the retry text in place of the payment mode.
        paymentmode.text = if (data.status == "pending") getString(R.string.pending_payment_retry) else data.paymentMode?.capitalize()
        // Two decimals, with 0 when there are no delivery charges. For example, 25 gives "+" then
        // the currency sign then "25.00".
        amt_delcharge.text = "+" + getString(R.string.Rs) + String.format("%.2f", data.deliveryCharges?.amount ?: 0f)
        if (!data.transectionId.isNullOrEmpty()) {
            transaction_id.text = data.transectionId
        } else {
            transaction_id.visibility = View.GONE
            txt_transaction.visibility = View.GONE
        }
        // The tag keeps the exact totalPrice; the pay button sends it as cartAmount.
        total_amount.tag = data.totalPrice ?: 0f
        // The label adds subTotalPrice, while the tag holds totalPrice alone. With totalPrice 90
        // and subTotalPrice 10 the label reads 100.00, but pay sends 90.
        total_amount.text = getString(R.string.Rs) + String.format("%.2f", (data.totalPrice ?: 0f) + data.subTotalPrice)

        // Both lists are emptied, so a redraw never keeps rows from an earlier response.
        mProductList.clear()
        deliveryproductList.clear()
        // Only these two exact requestType strings count as delivery orders. Any other value,
        // including null, is treated as a cart request.
        if (data.requestType == "asapDelivery" || data.requestType == "scheduleDevlivery") {
            orderType = "order"
            data.deliveryProducts?.let { deliveryproductList.addAll(it) }
            txt_count_itemorder.text = deliveryproductList.size.toString()
            // A new adapter is made on every call, so the isReturn and list contents it shows
            // always match the latest data.
            recycler_orderItem.adapter = PaymentProductsSummaryAdapter(this, deliveryproductList, this, isReturn)
        } else {
            orderType = "request"
            data.products?.let { mProductList.addAll(it) }
            txt_count_itemorder.text = mProductList.size.toString()
            recycler_orderItem.adapter = MyOrdersSummaryAdapter(this, mProductList, this, isReturn)
        }
    }

    /**
     * The themed wrapper styles the menu, which is anchored to the options icon. Choosing cancel
     * opens a confirmation built with code 1, the value onSubmit matches for cancelling.
     */
    private fun cancelPopup() {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, img_options)
        popup.inflate(R.menu.cancel_menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.cancel -> {
                    ResendLinkDialog(
                        this,
                        this,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        getString(R.string.do_you_want_to_cancel_this_order),
                        getString(R.string.cancel_order),
                        1
                    ).show()
                }
            }
            // Every menu click is reported as handled.
            true
        }
        popup.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            R.id.img_options -> cancelPopup()
            R.id.btn_download -> downloadInvoice()
            // cartAmount comes from the total_amount tag. cod defaults to true when the caller
            // passed no cod extra.
            R.id.btn_pay -> {
                try {
                    if (isInternetAvailable()) {
                        startActivity(
                            Intent(this, PaymentActivityV2::class.java)
                                .putExtra("cartAmount", total_amount.tag.toString().toFloat())
                                .putExtra("deliveryType", orderSummaryData.data?.requestType)
                                .putExtra("scheduleTime", "")
                                .putExtra("classname", getString(R.string.txt_myorderactivity))
                                .putExtra("updatePayment", true)
                                .putExtra("cod", intent.getBooleanExtra("cod", true))
                                .putExtra("orderId", orderSummaryData.data?.orderId)
                                .putExtra("storeId", orderSummaryData.data?.storeId)
                                .putStringArrayListExtra("Id", arrayListOf(orderSummaryData.data?._id.toString()))
                                .putExtra("PAYMENTMODE", orderSummaryData.data?.paymentMode)
                                .putExtra("orderSummaryData", orderSummaryData)
                        )
                    } else {
                        showNoNetworkError()
                    }
                } catch (e: Exception) {
                    // If setSummaryData never ran, the tag is null and "null".toFloat() throws.
                    // The catch logs that failure and no screen opens.
                    Log.e("exception", "**********")
                }
            }
        }
    }

    /** The invoice's address from the server; DownloadService saves it in the Downloads folder. */
    private fun downloadInvoice() {
        // Returns showNoNetworkError's result, so nothing further runs offline.
        if (!isInternetAvailable()) return showNoNetworkError()
        showProgressDialog(false)
        // The reply is handled on the callback below, which hides the progress dialog on success.
        DataManager.getInstance().hitDownloadLinkApi(orderSummaryData.data?.orderId)?.enqueue(object : NetworkCallback<DownloadLinkResponce>() {
            override fun onSuccess(successResponse: DownloadLinkResponce?) {
                hideProgressDialog()
                // A reply without a url stops here, so the message toast is also skipped.
                val url = successResponse?.data?.url ?: return
                // Only one DownloadService runs at a time. A tap while it is running starts no new
                // download but still shows the message.
                if (!AppUtils.isMyServiceRunning(DownloadService::class.java, this@MyOrderSummary)) {
                    startService(Intent(this@MyOrderSummary, DownloadService::class.java).putExtra("url", url).putExtra("id", orderSummaryData.data?.orderId))
                }
                successResponse.message?.let { showToastShort(it) }
            }

            // Failures and errors go to the activity's own handlers.
            override fun onFailure(failureResponse: FailureResponse) = this@MyOrderSummary.onFailure(failureResponse)

            override fun onError(throwable: Throwable) = onErrorOccurred(throwable)
        })
    }

    /**
     * The broadcast is sent after the screen starts closing, and only when no classname extra was
     * given.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (TextUtils.isEmpty(className)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("brodcastProductListApi"))
        }
    }

    /**
     * Dismissing either dialog needs no action.
     */
    override fun onCancel(view: View, accept: String, position: Int) {
    }

    /** `position` 1 comes from the cancel confirmation, 2 from the ReturnReasonDialog. */
    override fun onSubmit(view: View, accept: String, position: Int) {
        when (position) {
            // requestId must be loaded, or the `!!` throws. The result arrives in the
            // cancelorderLiveData observer.
            1 -> orderSummaryViewModel.cancelOrder("requests", orderSummaryData.data?.requestId!!, "cancelByUser")
            2 -> {
                showProgressDialog(true)
                if (orderType == "request") {
                    // Needs onItemClick to have stored the row first. The view model also receives
                    // the current list size.
                    orderSummaryViewModel.returnOrderCartCaptian(orderSummaryData.data, returnCCorderSummary!!, mProductList.size)
                } else {
                    orderSummaryViewModel.returnOrder(orderSummaryData.data, orderSummary!!, deliveryproductList.size)
                }
            }
        }
    }

    /**
     * Stores the row index before the dialog opens, so the return observer can later update the
     * right row.
     */
    override fun onItemClick(`object`: OrderSummaryProductsResponse, pos: Int) {
        position = pos
        returnCCorderSummary = `object`
        ReturnReasonDialog(this, this, 2, orderSummaryData.data?.orderId.toString(), `object`.productName).show()
    }

    /**
     * Here the item arrives as `position` and its row index as `size`. Both are stored for
     * onSubmit and the return observer.
     */
    override fun onItemClick(position: DeliveryProductRes, size: Int) {
        this.position = size
        orderSummary = position
        ReturnReasonDialog(this, this, 2, orderSummaryData.data?.orderId.toString(), position.productName).show()
    }
}
