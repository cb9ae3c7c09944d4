/*
 * Shows one order's summary: it reads the serialized order response from the launching intent,
 * fills in the price, wallet, discount, bag, refund, time and item views, and shows or hides the
 * pay, cancel and rating controls by order status. onCreate binds the views, then setSummaryData
 * sets visibility by status and calls initviews, which fills the texts and installs one of two
 * item adapters chosen by requestType. onNewIntent runs the same path again with the new data.
 * Rating, cancelling, returning an item and paying go through OrderSummaryViewModel, whose
 * LiveData observers, registered in listeners(), hide progress and update the screen. orderType,
 * position and the selected-item fields are set before a dialog opens and read when it submits.
 */
package com.mivivik.ui1.dashboard.ordersummary

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.appevents.AppEventsLogger
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.EmojiRatingBar
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.customviews.ReturnReasonDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.ui.dashboard.ordersummary.MyOrdersSummaryAdapter_Hawker
import com.mivivik.ui.dashboard.ordersummary.OrderSummaryViewModel
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.ui.payment.PaymentProductsSummaryAdapter
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils

import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the click listener, as the DeleteDialogCallback for both the cancel confirmation (pos
 * 1) and the return-reason dialog (pos 2), and as the item callback for both adapters, so every
 * user action in this screen comes back through this activity.
 */
class MyOrderSummary_Hawker : BaseActivity(), View.OnClickListener, DeleteDialogCallback,
    MyOrdersSummaryAdapter_Hawker.IOrderSummary, PaymentProductsSummaryAdapter.IOrderSummary {

    private lateinit var img_options: AppCompatImageView
    private lateinit var txt_time: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var txt_wallet: AppCompatTextView
    private lateinit var wallet_price: AppCompatTextView
    private lateinit var txt_carry_bag_amount: AppCompatTextView
    private lateinit var carry_bag_price: AppCompatTextView
    private lateinit var amt_delcharge: AppCompatTextView
    private lateinit var txt_refund_amount: AppCompatTextView
    private lateinit var btn_pay: AppCompatButton
    private lateinit var paymentmode: AppCompatTextView
    private lateinit var amount_price: AppCompatTextView
    private lateinit var refund_price: AppCompatTextView
    private lateinit var txt_count_itemorder: AppCompatTextView
    private lateinit var discount_price: AppCompatTextView
    private lateinit var txt_discount: AppCompatTextView
    private lateinit var txt_address_full: AppCompatTextView
    private lateinit var transaction_id: AppCompatTextView
    private lateinit var txt_transaction: AppCompatTextView
    private lateinit var order_id: AppCompatTextView
    private lateinit var service_rating_order: AppCompatRatingBar
    private lateinit var emojiratingbar_summary: EmojiRatingBar
    private lateinit var rl_rating_item: RelativeLayout
    private lateinit var rl_rating_service: RelativeLayout
    private lateinit var item_rating_order: AppCompatRatingBar
    private lateinit var recycler_orderItem: RecyclerView
    private lateinit var total_amount: AppCompatTextView
    private lateinit var delivery_time: AppCompatTextView
    private lateinit var txt_delivery_time: AppCompatTextView
    /**
     * Starts as an empty response and is replaced from the intent extra. setSummaryData and
     * initviews read its data with !!, so data and each field read that way must be non-null, or a
     * NullPointerException is thrown.
     */
    private var orderSummaryData = CommonResponse<MyOrderSummaryResponse>()
    /**
     * Backs the "request" adapter; initviews clears it and refills it from data.products.
     */
    private var mProductList: ArrayList<OrderSummaryProductsResponse> = arrayListOf()
    /**
     * Backs the "order" adapter; initviews clears it and refills it from data.deliveryProducts.
     */
    private var deliveryproductList: ArrayList<DeliveryProductRes> = arrayListOf()
    /**
     * Value from DateAndTimeUtils that decides isReturn for delivered orders; initviews reassigns
     * it after isReturn is decided, so those later values only reach the log line.
     */
    private var dayDifference = 0
    /**
     * Set by the products-adapter onItemClick before the return dialog opens; onSubmit pos 2 reads
     * it for "request" orders, so it must be set before that branch runs.
     */
    private lateinit var returnCCorderSummary: OrderSummaryProductsResponse
    /**
     * Set by the delivery-adapter onItemClick; onSubmit pos 2 reads it for "order" orders.
     */
    private lateinit var orderSummary: DeliveryProductRes
    /**
     * Empty when the intent has no "classname"; an empty value also makes onBackPressed broadcast
     * and finish.
     */
    private var className: String = ""
    /**
     * Rating as a float string (e.g. "4.0") sent to the feedback API; after the response it is
     * parsed back with toFloat() onto the emoji bar.
     */
    private var ratingFeedback: String = ""
    /**
     * "order" or "request", set in initviews; it picks which list and which return call onSubmit
     * and the return observer use.
     */
    private var orderType: String = ""
    /**
     * Adapter position of the item being returned; the return observer marks and redraws this row.
     */
    private var position: Int = 0
    private var feedbackRatingType: String = ""
    private lateinit var orderSummaryViewModel: OrderSummaryViewModel
    /**
     * Passed to the adapters when initviews builds them, so each adapter gets the value computed
     * just before.
     */
    private var isReturn: Boolean = false
    /**
     * Forwarded as "scheduleEndTime" to PaymentActivityV2.
     */
    private var endTime: String = " "
    /**
     * Read from the "cod" extra (default true) in initviews and forwarded to the payment screen.
     */
    private var cod:Boolean = true
    /**
     * Forwarded as "updatePayment" to the payment screen.
     */
    private var updatePay:Boolean = true
    private lateinit var reviewManager: ReviewManager
    private lateinit var ll_cancelpay_view: LinearLayout
    private lateinit var txt_click_orignal: TextView
    private lateinit var txt_total4: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val context = this
        // The ViewModel is scoped to this activity, so its LiveData observers in listeners() share
        // the activity's lifecycle.
        orderSummaryViewModel =
            ViewModelProviders.of(context).get(OrderSummaryViewModel::class.java)
        // Passes the base activity's error and failure observers so failed calls are handled
        // there.
        orderSummaryViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        reviewManager = ReviewManagerFactory.create(context)
        // Read first because the class_source check and setSummaryData both depend on it.
        if (intent.hasExtra("orderSummaryData")){
            orderSummaryData = intent.getSerializableExtra("orderSummaryData") as CommonResponse<MyOrderSummaryResponse>
        }
        if (intent.hasExtra("class_source")){
            // Only a "cash" payment mode (any case) shows the order-placed dialog and asks for an
            // in-app review; other modes do nothing here. The !! throws if data or paymentMode is
            // null.
            when (orderSummaryData.data?.paymentMode!!.lowercase()){
                "cash" -> {
                    AppUtils.orderPlacedSuccessfullyDialog(resources.getString(R.string.txt_order_placed),resources.getString(R.string.txt_order_placed_desc),context)
                    showRateApp()
                }
            }
        }
        // Every view must be bound before setSummaryData runs, since it sets visibility on them;
        // reading a lateinit field before assignment throws UninitializedPropertyAccessException.
        txt_click_orignal = findViewById(R.id.txt_click_orignal)
        ll_cancelpay_view = findViewById(R.id.ll_cancelpay_view)
        btn_pay = findViewById(R.id.btn_pay)
        txt_total4 = findViewById(R.id.txt_total4)
        rl_rating_service = findViewById(R.id.rl_rating_service)
        delivery_time = findViewById(R.id.delivery_time)
        txt_delivery_time = findViewById(R.id.txt_delivery_time)

        emojiratingbar_summary = findViewById(R.id.emojiratingbar_summary)
        order_id = findViewById(R.id.order_id)
        recycler_orderItem = findViewById(R.id.recycler_orderItem)
        total_amount = findViewById(R.id.total_amount)
        service_rating_order = findViewById(R.id.service_rating_order)
        wallet_price = findViewById(R.id.wallet_price)
        item_rating_order = findViewById(R.id.item_rating_order)
        rl_rating_item = findViewById(R.id.rl_rating_item)
        txt_address_full = findViewById(R.id.txt_address_full)
        txt_discount = findViewById(R.id.txt_discount)
        discount_price = findViewById(R.id.discount_price)
        transaction_id = findViewById(R.id.transaction_id)
        img_options = findViewById(R.id.img_options)
        txt_count_itemorder = findViewById(R.id.txt_count_itemorder)
        txt_refund_amount = findViewById(R.id.txt_refund_amount)
        amt_delcharge = findViewById(R.id.amt_delcharge)
        paymentmode = findViewById(R.id.paymentmode)
        amount_price = findViewById(R.id.amount_price)
        refund_price = findViewById(R.id.refund_price)
        txt_time = findViewById(R.id.txt_time)
        txt_carry_bag_amount = findViewById(R.id.txt_carry_bag_amount)
        txt_transaction = findViewById(R.id.txt_transaction)
        txt_wallet = findViewById(R.id.txt_wallet)
        carry_bag_price = findViewById(R.id.carry_bag_price)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        txt_click_orignal.visibility = View.GONE

        // Visibility and texts are set before the observers are registered.
        setSummaryData()

        listeners()

        // Opened for the original order: hide payment, options and rating views
        if (intent.hasExtra("isorignal")){
            // This runs after setSummaryData, so it overrides the status-based visibility and
            // keeps these views hidden.
            ll_cancelpay_view.visibility = View.GONE
            btn_pay.visibility = View.GONE
            txt_total4.visibility = View.GONE
            img_options.visibility = View.GONE
            rl_rating_service.visibility = View.GONE
            delivery_time.visibility = View.GONE
            txt_delivery_time.visibility = View.GONE
        }
    }

    /**
     * Derives isReturn and control visibility from status, then fills the views through initviews;
     * onCreate and onNewIntent both call it.
     */
    private fun setSummaryData() {

        try {
            // A missing or empty "classname" becomes ""; any exception while reading it is caught
            // and leaves className unchanged.
            className = if (intent.getStringExtra("classname").isNullOrEmpty()){
                ""
            } else {
                intent.getStringExtra("classname")
            }!!
        } catch (e:Exception){}

        // For every requestType the starting value comes from orderCreated; delivered orders
        // recompute it below.
        dayDifference = if (orderSummaryData.data?.requestType!! == "scheduleDevlivery" || orderSummaryData.data?.requestType!! == "schedule"){
            DateAndTimeUtils.hoursDifferenceBetweenTwodays(orderSummaryData.data?.orderCreated!!)
        } else {
            DateAndTimeUtils.hoursDifferenceBetweenTwodays(orderSummaryData.data?.orderCreated!!)
        }
        // Kotlin's when takes the first matching branch, so "cancel" is handled by the first
        // "cancel" branch; statuses with no match leave visibility as it was.
        when (orderSummaryData.data?.status!!) {
            "delivered" -> {
                // For delivered orders the return window is measured from deliveryDate.
                dayDifference = DateAndTimeUtils.hoursDifferenceBetweenTwodays(orderSummaryData.data?.deliveryDate!!)

                // For requestNow or schedule, returns are allowed only when the minutes helper's
                // value for orderCreated is above 15 and dayDifference is below 4; other request
                // types need dayDifference below 12. Example: requestNow, 30 minutes,
                // dayDifference 2 gives true; dayDifference 5 gives false; 10 minutes gives false.
                isReturn = if (orderSummaryData.data?.requestType == "requestNow" || orderSummaryData.data?.requestType == "schedule"){
                    val endtimes = DateAndTimeUtils.calculateMinnutesDiff(orderSummaryData.data?.orderCreated!!)
                    if (endtimes > 15) dayDifference < 4 else false
                } else {
                    dayDifference < 12
                }

                rl_rating_service.visibility = View.VISIBLE
                ll_cancelpay_view.visibility = View.GONE
                btn_pay.visibility = View.GONE
                txt_total4.visibility = View.GONE
                img_options.visibility = View.GONE
                txt_delivery_time.visibility = View.GONE
                delivery_time.visibility = View.GONE
            }

            "cancel" -> {
                isReturn = false
                rl_rating_service.visibility = View.GONE
                ll_cancelpay_view.visibility = View.GONE
                btn_pay.visibility = View.GONE
                txt_total4.visibility = View.GONE
                img_options.visibility = View.GONE
                txt_delivery_time.visibility = View.GONE
                delivery_time.visibility = View.GONE
            }

            "pending","accept" -> {
                isReturn = false
                // A paid order without a productType hides the pay/cancel row; otherwise the row
                // and pay button show so payment can be retried. img_options is decided at the end
                // of this method.
                if (orderSummaryData.data?.paymentStatus!!.lowercase() == "success" && orderSummaryData.data?.productType.isNullOrEmpty()){

                    rl_rating_service.visibility = View.GONE
                    ll_cancelpay_view.visibility = View.GONE
                    btn_pay.visibility = View.GONE
                    txt_total4.visibility = View.GONE

                } else {

                    rl_rating_service.visibility = View.GONE
                    ll_cancelpay_view.visibility = View.VISIBLE
                    btn_pay.visibility = View.VISIBLE
                    txt_total4.visibility = View.VISIBLE
                }
            }

            "cancelByHawker","cancelByUser","cancel" -> {
                isReturn = false
                rl_rating_service.visibility = View.GONE
                ll_cancelpay_view.visibility = View.GONE
                btn_pay.visibility = View.GONE
                txt_total4.visibility = View.GONE
                img_options.visibility = View.GONE
                txt_delivery_time.visibility = View.GONE
                delivery_time.visibility = View.GONE
            }

        }

        // initviews runs after the status branches and may hide the pay views again when the total
        // is zero.
        initviews()

        // Final say on the options menu: delivered or any status containing "cancel" (such as
        // cancelByHawker or cancelByUser) hides it, and every other status shows it, whatever the
        // branches above set.
        if (orderSummaryData.data?.status == "delivered" || orderSummaryData.data?.status!!.contains("cancel")){
            img_options.visibility = View.GONE
        } else {
            img_options.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses this activity for new order data; the data is replaced and the screen rebuilt only
     * when the new extra carries non-null data.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val summaryData : CommonResponse<MyOrderSummaryResponse> = intent.getSerializableExtra("orderSummaryData") as CommonResponse<MyOrderSummaryResponse>
        if (summaryData.data != null){
            orderSummaryData = summaryData
            // The lists are cleared in initviews, so redrawing here does not add the same items
            // twice.
            setSummaryData()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_myordersummary_hawker
    }

    private fun listeners() {

        with(orderSummaryViewModel) {
            // A feedback response hides progress, shows the server message, puts the submitted
            // rating on the emoji bar and leaves the screen.
            getUserFeedbackLiveData().observe(this@MyOrderSummary_Hawker) { response ->
                hideProgressDialog()
                showToastShort(response.message)
                emojiratingbar_summary.rating = ratingFeedback.toFloat()
                onBackPressed()
            }

            cancelorderLiveData().observe(this@MyOrderSummary_Hawker) {
                hideProgressDialog()
                // The broadcast lets other screens refresh their ongoing-order count before the
                // cancel dialog, which shows the order id from the view.
                LocalBroadcastManager.getInstance(this@MyOrderSummary_Hawker).sendBroadcast(Intent("updateongoingcount"))
                AppUtils.showOkDialogNoHawker(resources.getString(R.string.booking_cancel),String.format(resources.getString(R.string.txt_delivery_canceled_desc,order_id.text.toString())),this@MyOrderSummary_Hawker)
            }

            // On a successful return, the item at the stored position in the list that orderType
            // selects becomes "returnRequested", and only that row is redrawn.
            retuenorderLiveData().observe(this@MyOrderSummary_Hawker) {
                hideProgressDialog()
                showToastLong(it.message)
                if (orderType == "request") {
                    mProductList[position].productStatus = "returnRequested"
                } else {
                    deliveryproductList[position].productStatus = "returnRequested"
                }
                recycler_orderItem.adapter?.notifyItemChanged(position)
            }

            getMyOrderSummaryLiveData().observe(this@MyOrderSummary_Hawker) {
                // Only replaces the stored data; the views are not redrawn from it.
                orderSummaryData = it
            }
        }
    }

    /**
     * Fills all texts from orderSummaryData, rebuilds the item adapter and sets the click
     * listeners; each call replaces the previous listeners and adapter.
     */
    private fun initviews() {
        var contexts = this
        // Logs an "OrderSummary" app event with the order id and the user's name.
        val logger = AppEventsLogger.newLogger(contexts)
        val params = Bundle()
        cod = intent.getBooleanExtra("cod",true)
        iv_back_btn.setOnClickListener(this)
        btn_pay.setOnClickListener(this)
        img_options.setOnClickListener(this)
        toolbar_heading.text = getString(R.string.order_summary)
        recycler_orderItem.layoutManager = LinearLayoutManager(this)
        // The !! calls require userRate and itemRate to be present.
        service_rating_order.rating = orderSummaryData.data?.userRate!!
        emojiratingbar_summary.rating = orderSummaryData.data?.userRate!!
        item_rating_order.rating = orderSummaryData.data?.itemRate!!
        txt_address_full.text = orderSummaryData.data?.address
        order_id.text = orderSummaryData.data?.orderId.toString()

        params.putString("OrderId", orderSummaryData.data?.orderId)
        params.putString("name", DataManager.getInstance().userDetail?.name)
        logger.logEvent("OrderSummary", params)

        val createdTime = orderSummaryData.data?.created!!.toString()
        // Shown with two decimals and a plus sign; e.g. 20.5 gives "+", the currency string, then
        // "20.50".
        amt_delcharge.text =
            "+" + getString(R.string.Rs) + String.format("%.2f", orderSummaryData.data?.deliveryCharges?.amount!!)
        txt_time.text = orderSummaryData.data?.created?.let { AppUtils.convertMillisToDate(it) }

        // A pending order shows the retry-payment text instead of the payment mode.
        if (orderSummaryData.data?.status == "pending") {
            paymentmode.text = getString(R.string.pending_payment_retry)
        } else {
            paymentmode.text = orderSummaryData.data?.paymentMode?.capitalize()
        }

        // The refund views are made visible only for a non-zero refund; otherwise they keep their
        // layout visibility.
        if (orderSummaryData.data?.totalRefund != 0.0f) {
            txt_refund_amount.visibility = View.VISIBLE
            refund_price.visibility = View.VISIBLE
            refund_price.text = getString(R.string.Rs) + String.format("%.2f",orderSummaryData.data?.totalRefund)
        }

        // Sums price, subtotal, wallet, discount and sub-wallet; e.g. 100 + 50 + 10 + 5 + 0 gives
        // "165.00".
        val amountPrice = orderSummaryData.data?.totalPrice!! + orderSummaryData.data?.subTotalPrice!! + orderSummaryData.data?.totalWallet!! + orderSummaryData.data?.totalDiscount!! + orderSummaryData.data?.subTotalWallet!!
        // The tag keeps the unrounded totalPrice as a Float; the zero check below and the pay
        // button's cartAmount read it.
        total_amount.tag = orderSummaryData.data?.totalPrice!!
        amount_price.text = getString(R.string.Rs) + "" + String.format("%.2f",amountPrice)

        // Each part is truncated to Int before adding: totalPrice 99.75 and subTotalPrice 20.5
        // show "119.00", while the tag still holds 99.75.
        total_amount.text = getString(R.string.Rs) + "" + String.format("%.2f",orderSummaryData.data?.totalPrice?.toInt()!!.toFloat() + orderSummaryData.data?.subTotalPrice?.toInt()!!)

        // A zero totalPrice hides the whole pay/cancel row.
        if (total_amount.tag as Float == 0.00f){
            ll_cancelpay_view.visibility = View.GONE
            btn_pay.visibility = View.GONE
            txt_total4.visibility = View.GONE
        }
        // Checks the displayed truncated sum: totalPrice 0.4 and subTotalPrice 0.3 both truncate
        // to 0, giving "0.00", so pay is hidden even though the tag is 0.4.
        if (String.format("%.2f",orderSummaryData.data?.totalPrice?.toInt()!!.toFloat() + orderSummaryData.data?.subTotalPrice?.toInt()!!) == "0.00"){
            btn_pay.visibility = View.GONE
            txt_total4.visibility = View.GONE
        }

        // Without a transaction id, both the value and its label are hidden.
        if (!orderSummaryData.data?.transectionId.isNullOrEmpty()) {
            transaction_id.text = orderSummaryData.data?.transectionId
        } else {
            transaction_id.visibility = View.GONE
            txt_transaction.visibility = View.GONE
        }

        // Cart orders: requestNow shows the ordered time; schedule shows the start time to the
        // text after the first "-" of the formatted end time. Other request types leave
        // delivery_time unchanged.
        if (orderSummaryData.data?.vehicleName.equals("cart")) {
            if (orderSummaryData.data?.requestType.equals("requestNow")){

                txt_delivery_time.text = "Ordered Time :"
                delivery_time.text = orderSummaryData.data?.created?.let { AppUtils.convertMillisToDate(it) }

            } else if (orderSummaryData.data?.requestType.equals("schedule")) {

                val endTimes = orderSummaryData.data?.scheduleEndTime?.let { AppUtils.convertMillisToDate(it).toString() }
                // The formatted end time must contain a "-", or reading ee[1] throws
                // IndexOutOfBoundsException.
                val ee = endTimes!!.split("-")
                var rr = ee[0]
                var ss = ee[1]

                delivery_time.text = orderSummaryData.data?.scheduleTime?.let { AppUtils.convertMillisToDate(it) } + " to " +
                        ss

            }
        } else {
            // Non-cart orders show a window from the time to the AddHalfHour variant of the same
            // time, using scheduleTime for scheduled types and orderCreated otherwise.
            if (orderSummaryData.data?.requestType!! == "scheduleDevlivery" || orderSummaryData.data?.requestType!! == "schedule"){
                delivery_time.text = orderSummaryData.data?.scheduleTime?.let { AppUtils.convertMillisToDate(it) } + " to " +
                        orderSummaryData.data?.scheduleTime?.let { AppUtils.convertMillisToDateAddHalfHour(it) }
                dayDifference = DateAndTimeUtils.hoursDifferenceBetweenTwodays(orderSummaryData.data?.scheduleTime!!)
            } else {
                delivery_time.text = orderSummaryData.data?.orderCreated?.let { AppUtils.convertMillisToDate(it) } + " to " +
                        orderSummaryData.data?.orderCreated?.let { AppUtils.convertMillisToDateAddHalfHour(it) }
                dayDifference = DateAndTimeUtils.hoursDifferenceBetweenTwodays(orderSummaryData.data?.orderCreated!!)
            }
        }

        Log.e("dayDifference", dayDifference.toString())

        // Both lists are emptied first, so calling this again from `onNewIntent` does not
        // add the same items twice.
        deliveryproductList.clear()
        mProductList.clear()
        // asapDelivery and scheduleDevlivery become "order" with PaymentProductsSummaryAdapter
        // over deliveryProducts; every other type becomes "request" with
        // MyOrdersSummaryAdapter_Hawker over products.
        if (orderSummaryData.data?.requestType!! == "asapDelivery" || orderSummaryData.data?.requestType == "scheduleDevlivery") {
            orderType = "order"
            recycler_orderItem.adapter = PaymentProductsSummaryAdapter(this, deliveryproductList, this, isReturn)
            // The count text changes only for a non-empty list; an empty one keeps whatever text
            // was there.
            if (orderSummaryData.data?.deliveryProducts!!.isNotEmpty()) {
                txt_count_itemorder.text = orderSummaryData.data?.deliveryProducts!!.size.toString()
                orderSummaryData.data?.deliveryProducts?.let { deliveryproductList.addAll(it) }
            }
        } else {
            orderType = "request"
            recycler_orderItem.adapter = MyOrdersSummaryAdapter_Hawker(this, mProductList, this, isReturn)
            if (orderSummaryData.data?.products!!.isNotEmpty()) {
                txt_count_itemorder.text = orderSummaryData.data?.products!!.size.toString()
                orderSummaryData.data?.products?.let { mProductList.addAll(it) }
            }
        }
        // Redraws after the list has been filled.
        recycler_orderItem.adapter?.notifyDataSetChanged()

        // Service rating sends the key "rate" with userRate and userFeedback as the starting
        // values.
        rl_rating_service.setOnClickListener {
            showRatingPopup(
                getString(R.string.would_you_like_to_rate_service),
                "rate",
                orderSummaryData.data?.userRate!!,
                orderSummaryData.data?.userFeedback!!
            )
        }

        // Item rating sends the key "itemRate" with itemRate and itemFeedback as the starting
        // values.
        rl_rating_item.setOnClickListener {
            showRatingPopup(
                getString(R.string.would_you_like_to_rate_items),
                "itemRate",
                orderSummaryData.data?.itemRate!!,
                orderSummaryData.data?.itemFeedback!!
            )
        }

        // An order with an offer shows the discount, with the coupon code added in parentheses
        // when there is one.
        if (!orderSummaryData.data?.offerId.isNullOrEmpty()){
            txt_discount.visibility = View.VISIBLE
            discount_price.visibility = View.VISIBLE
            if (TextUtils.isEmpty(orderSummaryData.data?.offerDetail?.couponCode)){
                txt_discount.text =  getString(R.string.discount)
            } else {
                txt_discount.text =  getString(R.string.discount)+"(" + orderSummaryData.data?.offerDetail?.couponCode + ")"
            }
            discount_price.text = getString(R.string.Rs) + String.format("%.2f",orderSummaryData.data?.totalDiscount)
        } else {
            txt_discount.visibility = View.GONE
            discount_price.visibility = View.GONE
        }

        // Wallet total is totalWallet plus subTotalWallet; zero hides both wallet views.
        val walletAmount = orderSummaryData.data?.totalWallet?.plus(orderSummaryData.data?.subTotalWallet!!)
        if (walletAmount != 0.0f){
            wallet_price.text = getString(R.string.Rs) + String.format("%.2f",walletAmount)
        } else {
            txt_wallet.visibility = View.GONE
            wallet_price.visibility = View.GONE
        }

        // No bags hides the bag row; otherwise it shows amount × count, e.g. 5.0 × 3 gives
        // "15.00".
        if (orderSummaryData.data?.bag?.count == 0){
            txt_carry_bag_amount.visibility = View.GONE
            carry_bag_price.visibility = View.GONE
        } else {
            carry_bag_price.text = getString(R.string.Rs) + String.format("%.2f",orderSummaryData.data?.bag?.amount?.times(orderSummaryData.data?.bag?.count!!))
        }
    }

    /**
     * Opens the rating dialog seeded with the current rating and feedback; rateType becomes the
     * key under which sendDataInAPi sends the rating.
     */
    private fun showRatingPopup(
        string: String, rateType: String, userRate: Float, feedback: String,
    ) {
        feedbackRatingType = rateType
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.rating_popup)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txt_title_rating: AppCompatTextView = dialog.findViewById(R.id.txt_title_rating)
        val popupRating: AppCompatRatingBar = dialog.findViewById(R.id.popup_rating)
        val txt_content_rating: AppCompatEditText = dialog.findViewById(R.id.txt_content_rating)
        val submit_rating: AppCompatButton = dialog.findViewById(R.id.submit_rating)
        val emojiratingbar : EmojiRatingBar = dialog.findViewById(R.id.emojiratingbar)

        txt_title_rating.text = string
        // Both bars and ratingFeedback start at the current rating, so submitting without changes
        // sends it back.
        popupRating.rating = userRate
        emojiratingbar.rating = userRate
        ratingFeedback = userRate.toString()
        txt_content_rating.setText(feedback)

        // Service ratings use the emoji bar and hide the star bar; item ratings leave both bars as
        // the layout sets them.
        if (rateType == "rate") {
            popupRating.visibility = View.GONE
            emojiratingbar.visibility = View.VISIBLE
        }

        popupRating.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, fl, b ->
                if (rateType == "rate") {
                    popupRating.rating = fl
                } else {
                    popupRating.rating = fl
                }
                // `ratingFeedback` starts at the popup's initial rating and changes when a bar is
                // moved. Submitting without touching a bar sends that initial rating.
                ratingFeedback = fl.toString()
            }

        // Emoji changes are copied onto the star bar and recorded in ratingFeedback, so both bars
        // stay equal.
        emojiratingbar.setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener { ratingBar, fl, b ->
            if (rateType == "rate") {
                popupRating.rating = fl
            } else {
                popupRating.rating = fl
            }
            ratingFeedback = fl.toString()
        })

        // The dialog closes as soon as the request is sent; the feedback observer handles the
        // reply.
        submit_rating.setOnClickListener {

            sendDataInAPi(txt_content_rating.text.toString(), rateType)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Builds the feedback request: e.g. type "rate", rating 4.0 and text "Good" give Id, "rate" =
     * "4.0", "feedback" = "Good"; "itemRate" sends its feedback under "itemFeedback". Id is left
     * out when get_id() is null.
     */
    private fun sendDataInAPi(data: String, type: String) {

        val hashMap = HashMap<String, String>()
        orderSummaryData.data?.get_id()?.let { hashMap["Id"] = it }
        hashMap[type] = ratingFeedback
        if (type == "itemRate") {
            hashMap["itemFeedback"] = data
        } else {
            hashMap["feedback"] = data
        }
        orderSummaryViewModel.hitUserFeedbackApi(hashMap)
    }

    private fun cancelPopup() {
        // The themed wrapper styles the menu, which is anchored to the options icon.
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, img_options)
        popup.inflate(R.menu.cancel_menu)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.cancel -> {
                    // Code 1 makes onSubmit send the cancel request.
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
            // Returning true marks the click as handled.
            true
        }
        // Show the popup menu
        popup.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Both className cases leave through onBackPress.
            R.id.iv_back_btn -> {
                if (TextUtils.isEmpty(className)) {
                    onBackPress()
                } else {
                    onBackPress()
                }
            }

            R.id.btn_cancel ->{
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
            // Opens payment for this order with the tag value as cartAmount. The forwarded
            // "orderSummaryData" comes from getIntent(), which onNewIntent does not replace here.
            R.id.btn_pay -> {
                try {
                    // Without a network only the error is shown; any exception while starting
                    // payment is logged and ignored.
                    if (isInternetAvailable()) {
                        startActivity(
                            Intent(this, PaymentActivityV2::class.java).putExtra(
                                "cartAmount",
                                total_amount.tag.toString().toFloat()
                            ).putExtra("deliveryType", orderSummaryData.data?.requestType)
                                .putExtra(
                                    "scheduleTime",
                                    ""
                                ).putExtra("scheduleEndTime", endTime)
                                .putExtra("classname", getString(R.string.txt_myorderactivity))
                                .putExtra("updatePayment", updatePay).putExtra("cod",cod)
                                .putExtra("orderId", orderSummaryData.data?.orderId)
                                .putExtra("storeId", orderSummaryData.data?.storeId)
                                .putStringArrayListExtra("Id", arrayListOf(orderSummaryData.data?.get_id().toString()))
                                .putExtra("PAYMENTMODE",orderSummaryData.data?.paymentMode?:null)
                                .putExtra("orderSummaryData",intent.getSerializableExtra("orderSummaryData")))
                    } else {
                        showNoNetworkError()
                    }
                } catch (e:Exception){
                    Log.e("exception","**********")
                }
            }

            R.id.img_options -> {
                cancelPopup()
            }

        }
    }

    /**
     * super finishes the activity first; only an empty className also broadcasts
     * "brodcastProductListApi".
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (TextUtils.isEmpty(className)) {
            onBackPress()
        }
    }

    /**
     * Broadcasts so a registered receiver can reload its list, then closes the screen.
     */
    private fun onBackPress() {
        val intent = Intent("brodcastProductListApi")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Dismissing either dialog needs no action.
     */
    override fun onCancel(view: View, text: String, pos : Int) {
    }

    /**
     * pos 1 comes from the cancel dialog and pos 2 from the return-reason dialog.
     */
    override fun onSubmit(view: View, text: String, pos: Int) {
        when (pos) {
            1 -> {
                // Cancels the request by requestId with status "cancelByUser"; the cancel observer
                // shows the result.
                orderSummaryViewModel.cancelOrder(
                    "requests",
                    orderSummaryData.data?.requestId!!,
                    "cancelByUser"
                )
            }
            2 -> {
                // The progress dialog is hidden by the return observer or the base error
                // observers.
                showProgressDialog(true)
                if (orderType == "request") {
                    // Both return calls pass deliveryproductList.size, which stays 0 for "request"
                    // orders because initviews then fills only mProductList.
                    orderSummaryViewModel.returnOrderCartCaptian(
                        orderSummaryData.data,
                        returnCCorderSummary,
                        deliveryproductList.size
                    )

                } else {
                    orderSummaryViewModel.returnOrder(
                        orderSummaryData.data,
                        orderSummary,
                        deliveryproductList.size
                    )
                }
            }
        }
    }

    /**
     * Items from MyOrdersSummaryAdapter_Hawker: stores the position and item before opening the
     * return dialog with code 2, so onSubmit and the return observer act on this row.
     */
    override fun onItemClick(orderSummaryProductsResponse: OrderSummaryProductsResponse, pos: Int) {
        position = pos
        returnCCorderSummary = orderSummaryProductsResponse
        val dialog = ReturnReasonDialog(
            this,
            this,
            2,
            orderSummaryData.data?.orderId.toString(),
            orderSummaryProductsResponse.productName
        )
        dialog.show()
    }

    /**
     * Same for PaymentProductsSummaryAdapter items, stored in orderSummary.
     */
    override fun onItemClick(orderSummaryProductsResponse: DeliveryProductRes, pos: Int) {
        position = pos
        orderSummary = orderSummaryProductsResponse
        val dialog = ReturnReasonDialog(
            this,
            this,
            2,
            orderSummaryData.data?.orderId.toString(),
            orderSummaryProductsResponse.productName
        )
        dialog.show()
    }

    /**
     * Asks Play for review info and launches the review flow only if that succeeds; a failed
     * request is ignored. Only the cash-order path in onCreate calls it.
     */
    private fun showRateApp() {
        var request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                var reviewInfo = task.result;
                var flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener { task ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                };
            }
        }
    }
}
