/*
 * Shows the summary of one placed order, or of a group of delivery orders, fetched by the id
 * passed in the "paymentId" extra. It also lets the user pay, cancel or rate from that screen.
 * onCreate binds the views, asks OrderSummaryNewViewModel for the summary and registers observers
 * in listeners(). When a response arrives, its observer stores the group list and the group-wide
 * totals, rebuilds the id lists and calls setSummaryData, which picks which controls to show from
 * the first group's status and then calls initviews to fill every field. Cancelling runs through
 * cancelPopup, hitApiCancelList, CancelOrderDialog and onSubmit, and its result comes back in the
 * cancel observer. Paying hands the totals and ids to PaymentActivityV2. Almost every decision
 * reads deliveryGroupsList[0], so setSummaryData and initviews must only run after a response has
 * filled that list.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.appevents.AppEventsLogger
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.CancelOrderDialog
import com.mivivik.customviews.EmojiRatingBar
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.ui.dashboard.completedrequestfirestore.CompleteMyOrderViewModel
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.ui.payment.PaymentSummeryNewAdapter
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import java.io.Serializable
import java.util.ArrayList

class MyOrderNewSummary : BaseActivity(), View.OnClickListener, DeleteDialogCallback {
    /**
     * Every view below is lateinit and is only assigned by the findViewById calls in onCreate, so
     * touching one before those lines run throws UninitializedPropertyAccessException.
     */
    private lateinit var rl_rating_new_service: RelativeLayout
    private lateinit var iv_back_btn : AppCompatImageView
    private lateinit var btn_new_pay : AppCompatButton
    private lateinit var toolbar_heading : AppCompatTextView
    private lateinit var recycler_groupItem : RecyclerView
    private lateinit var txt_new_address_full : AppCompatTextView
    private lateinit var amt_delchargeNew : AppCompatTextView
    private lateinit var txt_new_time : AppCompatTextView
    private lateinit var new_paymentmode : AppCompatTextView
    private lateinit var txtnew_paymentmode : AppCompatTextView
    private lateinit var group_newlayout : LinearLayout
    private lateinit var group_order_id : AppCompatTextView
    private lateinit var txt_refund_new_amount : AppCompatTextView
    private lateinit var refund_new_price : AppCompatTextView
    private lateinit var total_new_payableamount : AppCompatTextView
    private lateinit var amount_new_price : AppCompatTextView
    private lateinit var total_new_amount : AppCompatTextView
    private lateinit var total_new_Savings : AppCompatTextView
    private lateinit var transaction_new_id : AppCompatTextView
    private lateinit var img_options : AppCompatImageView
    private lateinit var txt_new_transaction : AppCompatTextView
    private lateinit var rl_rating_new_item : RelativeLayout
    private lateinit var txt_new_Productdiscount : AppCompatTextView
    private lateinit var discount_new_Productprice : AppCompatTextView
    private lateinit var txt_new_ComboProductdiscount : AppCompatTextView
    private lateinit var txt_new_ComboOfferdiscount : AppCompatTextView
    private lateinit var discount_new_ComboProductprice : AppCompatTextView
    private lateinit var discount_new_ComboOfferprice : AppCompatTextView
    private lateinit var txt_new_discount : AppCompatTextView
    private lateinit var discount_new_price : AppCompatTextView
    private lateinit var txt_new_wallet : AppCompatTextView
    private lateinit var wallet_new_price : AppCompatTextView
    private lateinit var txt_new_carry_bag_amount : AppCompatTextView
    private lateinit var carry_bag_new_price : AppCompatTextView
    private lateinit var update_layout : RelativeLayout
    private lateinit var ll_cancelpay_new_view : LinearLayout
    private lateinit var view_new_divide4 : View

    /**
     * Created in onCreate and used for every network call on this screen except the cancel-reason
     * request, which goes straight through DataManager.
     */
    private lateinit var orderSummaryViewModel: OrderSummaryNewViewModel
    private lateinit var orderCompleteSummaryViewModel: CompleteMyOrderViewModel

    private var mProductList = ArrayList<OrderSummaryProductsResponse>()
    /**
     * Replaced as a whole by each summary response. Index 0 stands for the whole group: its
     * status, address, payment mode, ids and ratings drive the screen, and any access at index 0
     * throws when the server returns an empty result.
     */
    private var deliveryGroupsList = ArrayList<MyOrderSummaryResponse>()
    /**
     * Group-wide money totals. Until the first response it is a default-built SummaryCalculation,
     * so its fields may still be null, and the many !! reads in initviews rely on the response
     * having replaced it.
     */
    private var dataSummaryResponse = OrderSummeryNewModel.SummaryCalculation()

    private var position = 0
    /**
     * Set in setSummaryData from DateAndTimeUtils.hoursDifferenceBetweenTwodays on the first
     * group's orderCreated, and compared there against 4 and 12 to decide returns for delivered
     * orders.
     */
    private var dayDifference = 0
    /**
     * Filled from the cancel-reason response and cast to ArrayList when it is handed to
     * CancelOrderDialog.
     */
    private var CancelReasonList: List<CancelReasonListItem>? = ArrayList()
    /**
     * Taken from the "classname" extra in setSummaryData; it stays empty when the extra is
     * missing, and onBackPressed only broadcasts the empty-cart event in that empty case.
     */
    private var className = ""
    private var isReturn = false
    private var requestId = ""
    private var ratingFeedback = ""
    private var orderType = ""
    /**
     * Only ever set to true, in initviews, when any group carries isOrderUpdated; it then switches
     * initviews to the formula set meant for updated orders.
     */
    private var isOrderUpdated = false
    private var returnCCorderSummary: OrderSummaryProductsResponse? = null
    private var orderSummary: DeliveryProductRes? = null
    /**
     * ids and requestIds run in parallel, one entry per delivery group, holding _id and requestId.
     * They are rebuilt on every response and again on Pay; requestIds is what a cancel sends, and
     * ids goes to the payment screen.
     */
    private var ids = ArrayList<String>()
    private var requestIds = ArrayList<String>()
    /**
     * Remembers which rating kind the open popup was started for, "rate" or "itemRate".
     */
    private var feedbackRatingType = ""
    private var endTime = " "
    /**
     * cod, slotid, Year, Month and Days are read from the launching intent in initviews and only
     * passed on unchanged to PaymentActivityV2 when the user pays.
     */
    private var cod = true
    private var slotid: String? = ""
    private var updatePay = true
    /**
     * Recomputed on each Pay tap and sent to the payment screen as "firstCartAmount".
     */
    private var cartprice = 0.0f
    private lateinit var reviewManager: ReviewManager
    private var Year = 0
    private var Month = 0
    private var Days = 0
    /**
     * Time of the last accepted Pay tap, on the SystemClock.elapsedRealtime clock, used to drop
     * repeat taps that come within one second.
     */
    private var mLastClickTime: Long = 0

    override fun getResourceId(): Int {
        return R.layout.activity_myordernewsummary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders keeps the same view model across configuration changes. The generic
        // error and failure observers come from BaseActivity, so failed calls are handled there
        // rather than in this class.
        orderSummaryViewModel = ViewModelProviders.of(this).get(OrderSummaryNewViewModel::class.java)
        orderSummaryViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // Built up front because the review flow needs a ReviewManager tied to this activity.
        reviewManager = ReviewManagerFactory.create(this)
        update_layout = findViewById(R.id.update_layout)
        view_new_divide4 = findViewById(R.id.view_new_divide4)
        rl_rating_new_service = findViewById(R.id.rl_rating_new_service)
        ll_cancelpay_new_view = findViewById(R.id.ll_cancelpay_new_view)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        btn_new_pay = findViewById(R.id.btn_new_pay)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        recycler_groupItem = findViewById(R.id.recycler_groupItem)
        txt_new_address_full = findViewById(R.id.txt_new_address_full)
        amt_delchargeNew = findViewById(R.id.amt_delchargeNew)
        txt_new_time = findViewById(R.id.txt_new_time)
        new_paymentmode = findViewById(R.id.new_paymentmode)
        txtnew_paymentmode = findViewById(R.id.txtnew_paymentmode)
        group_newlayout = findViewById(R.id.group_newlayout)
        group_order_id = findViewById(R.id.group_order_id)
        txt_refund_new_amount = findViewById(R.id.txt_refund_new_amount)
        refund_new_price = findViewById(R.id.refund_new_price)
        total_new_amount = findViewById(R.id.total_new_amount)
        amount_new_price = findViewById(R.id.amount_new_price)
        total_new_payableamount = findViewById(R.id.total_new_payableamount)
        total_new_Savings = findViewById(R.id.total_new_Savings)
        transaction_new_id = findViewById(R.id.transaction_new_id)
        img_options = findViewById(R.id.img_options)
        txt_new_transaction = findViewById(R.id.txt_new_transaction)
        rl_rating_new_item = findViewById(R.id.rl_rating_new_item)
        txt_new_Productdiscount = findViewById(R.id.txt_new_Productdiscount)
        discount_new_Productprice = findViewById(R.id.discount_new_Productprice)
        txt_new_ComboProductdiscount = findViewById(R.id.txt_new_ComboProductdiscount)
        discount_new_ComboProductprice = findViewById(R.id.discount_new_ComboProductprice)
        txt_new_ComboOfferdiscount = findViewById(R.id.txt_new_ComboOfferdiscount)
        discount_new_ComboOfferprice = findViewById(R.id.discount_new_ComboOfferprice)
        txt_new_discount = findViewById(R.id.txt_new_discount)
        discount_new_price = findViewById(R.id.discount_new_price)
        txt_new_wallet = findViewById(R.id.txt_new_wallet)
        wallet_new_price = findViewById(R.id.wallet_new_price)
        txt_new_carry_bag_amount = findViewById(R.id.txt_new_carry_bag_amount)
        carry_bag_new_price = findViewById(R.id.carry_bag_new_price)



        // The summary is only requested when both "classname" and "paymentId" are present;
        // otherwise no response arrives, initviews never runs and the screen keeps its layout
        // defaults.
        if (intent.hasExtra("classname") && intent.hasExtra("paymentId")) {
            getDataFromApi(intent.getStringExtra("paymentId"))
        }
        // The observers are registered after the request starts. LiveData only delivers to
        // observers once the activity is started, and then hands over its latest value, so a fast
        // response is not lost.
        listeners()


        // The "isorignal" extra hides the edit, options and rating controls at once. A later
        // response can still make update_layout visible again when setSummaryData or initviews
        // takes its pending branch.
        if (intent.hasExtra("isorignal")) {
            update_layout.visibility = View.GONE
            view_new_divide4.visibility = View.GONE
            img_options.visibility = View.GONE
            rl_rating_new_service.visibility = View.GONE


        }




    }



    /**
     * Shows a non-cancellable progress dialog and asks for the summary; the observer in
     * listeners() hides the dialog. Without a connection it only shows a toast.
     */
    private fun getDataFromApi(grpId: String?) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            grpId?.let { orderSummaryViewModel.getMyOrderSummary(it) }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Picks which controls to show from the first group's status and then always ends in
     * initviews, so every branch fills the amounts. It must run after deliveryGroupsList has been
     * filled, because each branch reads index 0.
     */
    private fun setSummaryData() {
        try {
            // getStringExtra returns null when the extra is absent, and the let turns both null
            // and empty into "", so className is never null.
            className = intent.getStringExtra("classname").let {
                if (it.isNullOrEmpty()) "" else it
            }
        } catch (e: Exception) {
        }

        // The !! on orderCreated throws if the first group has no creation time, before any view
        // is touched.
        dayDifference =
            when (deliveryGroupsList[0]?.requestType) {
                "scheduleDevlivery", "schedule" ->
                    DateAndTimeUtils.hoursDifferenceBetweenTwodays(
                        deliveryGroupsList[0]?.orderCreated!!
                    )
                else ->
                    DateAndTimeUtils.hoursDifferenceBetweenTwodays(
                        deliveryGroupsList[0]?.orderCreated!!
                    )
            }
        when {
            // Delivered orders can be returned, but only within a window. For "requestNow" or
            // "schedule" more than 15 minutes must have passed since creation and dayDifference
            // must be under 4: 20 minutes with dayDifference 2 gives true, 10 minutes gives false.
            // Any other request type only needs dayDifference under 12.
            deliveryGroupsList[0]?.status.equals("delivered") -> {
                isReturn = when (deliveryGroupsList[0]!!.requestType) {
                    "requestNow", "schedule" ->
                        DateAndTimeUtils.calculateMinnutesDiff(
                            deliveryGroupsList[0]?.orderCreated!!
                        ) > 15 && (dayDifference < 4)
                    else -> dayDifference < 12
                }
                rl_rating_new_service.visibility = View.GONE
                update_layout.visibility = View.GONE
                view_new_divide4.visibility = View.GONE
                img_options.visibility = View.GONE
                initviews()


            }
            // Any of the three cancel statuses also hides the cancel and pay row, since nothing
            // can be paid for or cancelled.
            deliveryGroupsList[0]?.status.equals("cancelByHawker") || deliveryGroupsList[0]?.status.equals(
                "cancelByUser"
            ) || deliveryGroupsList[0]?.status.equals("cancel") -> {
                isReturn = false
                rl_rating_new_service.visibility = View.GONE
                ll_cancelpay_new_view.visibility = View.GONE
                update_layout.visibility = View.GONE
                view_new_divide4.visibility = View.GONE
                img_options.visibility = View.GONE
                initviews()
            }
            deliveryGroupsList[0]?.status.equals("cancel") -> {
                isReturn = false
                rl_rating_new_service.visibility = View.GONE
                ll_cancelpay_new_view.visibility = View.GONE
                update_layout.visibility = View.GONE
                view_new_divide4.visibility = View.GONE
                img_options.visibility = View.GONE
                initviews()

            }
            (deliveryGroupsList[0]?.status.equals("pending"))
                    || (deliveryGroupsList[0]?.status.equals("accept")) -> {
                // Pending or accepted orders have no return path. Example: paymentStatus "Success"
                // with an empty productType is lowercased to "success" and takes the first branch.
                // "pending" with any productType takes the second, which shows the cancel and pay
                // row and the update layout.
                isReturn = false
                // A paid order without a product type cannot be changed or cancelled
                if (deliveryGroupsList[0]?.paymentStatus!!.lowercase().equals("success")
                    && (deliveryGroupsList[0]?.productType.isNullOrEmpty())
                ) {
                    rl_rating_new_service.visibility = View.GONE
                    ll_cancelpay_new_view.visibility = View.GONE
                    update_layout.visibility = View.GONE
                    view_new_divide4.visibility = View.GONE
                    initviews()
                } else {
                    rl_rating_new_service.visibility = View.GONE
                    ll_cancelpay_new_view.visibility = View.VISIBLE
                    update_layout.visibility = View.VISIBLE
                    view_new_divide4.visibility = View.VISIBLE
                    initviews()
                }
            }
            else -> {
                // For any other status, such as an order out for delivery, visibility stays as the
                // layout or an earlier pass left it, and only the fields are filled.
                initviews()
            }
        }

    }


    private fun listeners() {
        // Runs when a cancel request completes. It hides the progress dialog, broadcasts
        // "updateongoingcount" locally so other screens can refresh their counts, then shows a
        // dialog whose text includes the first group's grpId.
        orderSummaryViewModel.cancelorderLiveData().observe(this, Observer
        {
            hideProgressDialog()

            val intent = Intent("updateongoingcount")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            AppUtils.showOkDialogNoHawker(
                getString(R.string.booking_cancel),
                String.format(resources.getString(R.string.txt_delivery_canceled_desc,
                deliveryGroupsList[0]?.grpId.toString())), this

            )
        })
        // Main data path: every summary response lands here, and this observer is the only caller
        // of setSummaryData.
        orderSummaryViewModel.getMyOrderSummaryLiveData().observe(this,
            { response ->
                hideProgressDialog()
                // Clearing the old list before reassigning also empties the list object the
                // current adapter holds; initviews builds a new adapter on the new list right
                // after.
                deliveryGroupsList.clear()
                // A cast without the safe operator, so a null result throws here; the summary
                // calculation on the next line uses !! and throws the same way.
                deliveryGroupsList = response.data?.result as ArrayList<MyOrderSummaryResponse>
                dataSummaryResponse = response.data!!.summaryCalculation!!
                // The "order placed" dialog only appears on the first view after checkout, when
                // both "paymentId" and "class_source" extras are present and the first group is no
                // longer "pending".
                if (intent.hasExtra("paymentId")) {
                    Log.e("inside_newsummary","pay:- "+intent.getStringExtra("paymentId"))
                    if (intent.hasExtra("class_source")) {
                        if (!deliveryGroupsList[0]?.status.equals(
                                "pending"
                            )
                        ) {
                            AppUtils.orderPlacedSuccessfullyDialog(
                                getString(R.string.txt_order_placed), resources.getString(R.string
                                .txt_order_placed_desc), this
                            )
                        }
                    }
                }
                // Rebuilt from the fresh list so that a later cancel or Pay acts on the current
                // groups; a group missing _id or requestId throws on the !!.
                ids.clear()
                requestIds.clear()
                for (response in deliveryGroupsList) {
                    ids.add(response._id!!)
                    requestIds.add(response.requestId!!)
                }
                setSummaryData()
            })
    }

    private fun initviews() {
        // Logs an "OrderSummary" analytics event with the order id and user name. Both branches
        // below build the same bundle.
        val logger = AppEventsLogger.newLogger(this@MyOrderNewSummary)
        val bundle = Bundle()
        // The intent extras are read again on every call; "cod" defaults to true and the date
        // parts default to 0 when absent.
        cod = intent.getBooleanExtra("cod", true)
        slotid = intent.getStringExtra("slotid")
        Year = intent.getIntExtra("year", 0)
        Month = intent.getIntExtra("month", 0)
        Days = intent.getIntExtra("days", 0)
        // Both branches fill the same fields. The only difference is whether the options menu and
        // update layout stay visible. Example: paymentMode "Online" with paymentStatus "pending"
        // and status "pending" takes the first branch and keeps them. A "Cash" order, or a paid
        // one, takes the else branch and hides them.
        if ((!deliveryGroupsList[0]?.paymentMode.equals("Cash")) && (deliveryGroupsList[0]?.paymentStatus.equals("pending")
                    && deliveryGroupsList[0]?.status.equals("pending"))
        ) {
            img_options.visibility = View.VISIBLE
            update_layout.visibility = View.VISIBLE
            iv_back_btn.setOnClickListener(this)
            btn_new_pay.setOnClickListener(this)
            img_options.setOnClickListener(this)


            toolbar_heading.text = getString(R.string.group_order_summary)

            recycler_groupItem.layoutManager =
                LinearLayoutManager(this@MyOrderNewSummary)

            // toString on a null houseNo or landmark gives the text "null" inside the address, and
            // a null address is joined in the same way.
            txt_new_address_full.text = deliveryGroupsList[0]?.houseNo.toString() + ", " + deliveryGroupsList[0]?.address +", " + deliveryGroupsList[0]?.landmark.toString()

            bundle.putString("OrderId", deliveryGroupsList[0]?.orderId)
            bundle.putString("name", DataManager.getInstance().userDetail?.name)
            logger.logEvent("OrderSummary", bundle)

            // Formatted to two decimals after the currency string, for example 40.0 becomes "+"
            // plus the currency plus "40.00". The !! throws when the total delivery charge is
            // missing.
            amt_delchargeNew.text = "+" + getString(R.string.Rs) + java.lang.String.format(
                "%.2f",
                dataSummaryResponse.totalDeliveryCharges!!.toFloat()
            )
            txt_new_time.text = deliveryGroupsList[0]?.created?.let { AppUtils.convertMillisToDate(it) }
            // The payment line is only shown while a non-cash order is still "pending"; its text
            // is fixed and does not depend on paymentStatus.
            if (deliveryGroupsList[0]?.paymentMode != "Cash" && deliveryGroupsList[0]!!.status == "pending") {
                new_paymentmode.visibility = View.VISIBLE
                txtnew_paymentmode.visibility = View.VISIBLE
                new_paymentmode.text =
                        "Pending"
            } else {
                new_paymentmode.visibility = View.GONE
                txtnew_paymentmode.visibility = View.GONE
            }

            // The group id line only appears when the response holds more than one delivery group;
            // a single order hides it.
            if (deliveryGroupsList.size > 1) {
                group_newlayout.visibility = View.VISIBLE
                group_order_id.text =
                    "  - " + deliveryGroupsList[0]?.grpId
            } else {
                group_newlayout.visibility = View.GONE
            }
            // The refund row appears for any value other than 0f, and a null refund also passes
            // this test. Nothing hides the row when the refund is zero, so its layout default
            // applies.
            if (deliveryGroupsList[0]?.totalRefund != 0f) {
                txt_refund_new_amount.visibility = View.VISIBLE
                refund_new_price.visibility = View.VISIBLE
                refund_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    deliveryGroupsList[0]?.totalRefund
                ))
            }

            // Scans all groups, not just index 0, so a single updated group is enough to switch
            // the formulas below.
            for (i in deliveryGroupsList.indices) {
                if (deliveryGroupsList[i]!!.isOrderUpdated) {
                    isOrderUpdated = true
                }
            }

            // Example with updated total U 500.6, subtotal S 0, updated wallet W 20, overall
            // discount D 30, coupon C 10 and delivery 40. amount_new_price = U+S+W+D = 550.60.
            // total_new_amount = 500-0+20+10 = 530.00. Payable = 500+0+40 = 540.00. toInt
            // truncates toward zero, so only U and S lose their fractions.
            if (isOrderUpdated) {
                // The tag keeps the raw updated total, 500.6 in that example, and the Pay handler
                // sends it as "cartAmount" instead of parsing the formatted text.
                total_new_amount.tag = dataSummaryResponse.totalUpdatedTotalPrice!!
                amount_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!! + dataSummaryResponse.totalSubTotalPrice!! +
                            dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse.totalOverallTotalDiscount!!
                ))
                total_new_amount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() - dataSummaryResponse.totalSubTotalPrice!!.toInt()
                        .toFloat() + dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse.totalCouponDiscount!!))

                total_new_payableamount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt()
                        .toFloat() + dataSummaryResponse.totalDeliveryCharges!!))

            } else {
                total_new_amount.tag = dataSummaryResponse.totalUpdatedTotalPrice!!
                // Without updates, delivery is taken out of the gross figure. Example with U
                // 540.4, S 0, W 20, D 30 and delivery 40: amount_new_price = 540.4+0+20+30-40 =
                // 550.40.
                amount_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f", dataSummaryResponse.totalUpdatedTotalPrice!! + dataSummaryResponse
                        .totalSubTotalPrice!! + dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse
                        .totalOverallTotalDiscount!! - dataSummaryResponse.totalDeliveryCharges!!
                ))




                // Same example values with C 10: total_new_amount = 540-40+0+20+10 = 530.00, using
                // the truncated U and S but the full delivery, wallet and coupon values.
                total_new_amount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() - dataSummaryResponse.totalDeliveryCharges!!
                        .toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalUpdatedTotalWallet!!
                            .toFloat() + dataSummaryResponse.totalCouponDiscount!!
                ))



                // The payable figure here holds only the truncated U and S, 540+0 = 540.00 in the
                // example, with no delivery added.
                total_new_payableamount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt().toFloat()
                ))
            }



            // The saving is shown in whole currency units: 30.9 truncates to 30. A null discount
            // throws inside the try, which only prints the stack trace and leaves the savings view
            // as it was.
            try {
                if (dataSummaryResponse.totalOverallTotalDiscount!!.toInt() > 0) {
                    total_new_Savings.visibility = View.VISIBLE
                    total_new_Savings.text = "You" + " save " + getString(R.string.Rs) + dataSummaryResponse.totalOverallTotalDiscount!!.toInt() +
                            " on this order"
                } else {
                    total_new_Savings.visibility = View.GONE
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // The label and the value are hidden together when there is no transaction id;
            // otherwise only the value text is set and the label keeps its layout visibility.
            if (deliveryGroupsList[0]?.transectionId.isNullOrEmpty()) {
                transaction_new_id.visibility = View.GONE
                txt_new_transaction.visibility = View.GONE
            } else {
                transaction_new_id.text = deliveryGroupsList[0]?.transectionId
            }

            var endTime = " "

            if (deliveryGroupsList[0]?.vehicleName.equals("cart")) {
                if (!deliveryGroupsList[0]?.requestType.equals("requestNow") &&
                    deliveryGroupsList[0]!!.requestType.equals("schedule")
                ) {
                        endTime = AppUtils.convertMillisToDate(deliveryGroupsList[0]?.scheduleEndTime!!).toString()
                    val split = endTime.split("-".toRegex()).toTypedArray()
                    val startTime = split[0]
                    endTime = split[1]
                }
            } else {
                if (deliveryGroupsList[0]!!.requestType.equals("scheduleDevlivery") ||
                    deliveryGroupsList[0]!!.requestType.equals("schedule")
                ) {
                        endTime = AppUtils.convertMillisToDate(deliveryGroupsList[0]?.scheduleEndTime!!).toString()
                    val split = endTime.split("-".toRegex()).toTypedArray()
                    val startTime = split[0]
                    endTime = split[1]
                }
            }


           orderType = "order"


            // A new adapter is built on every call, so it always holds the list object just
            // received; notifyDataSetChanged then redraws it in full.
            recycler_groupItem.adapter = PaymentSummeryNewAdapter(
               this@MyOrderNewSummary,deliveryGroupsList
           )
           recycler_groupItem.adapter?.notifyDataSetChanged()

            // The stored rating and feedback fill the popup, so reopening it shows the earlier
            // answer. The !! reads happen on tap, and a group without a stored rating or feedback
            // throws at that moment.
            rl_rating_new_service.setOnClickListener {
                showRatingPopup(
                    getString(R.string.would_you_like_to_rate_service), "rate",
                    deliveryGroupsList[0]?.userRate!!,
                    deliveryGroupsList[0]?.userFeedback!!
                )
            }
            rl_rating_new_item.setOnClickListener {
                showRatingPopup(
                    getString(R.string.would_you_like_to_rate_items), "itemRate",
                    deliveryGroupsList[0]?.itemRate!!,
                    deliveryGroupsList[0]?.itemFeedback!!
                )
            }


            // Each discount row is shown only when its total truncates to more than zero, so 0.5
            // stays hidden. A null total throws through the !!, and nothing catches it here.
            if (dataSummaryResponse.totalProductDiscount?.toInt()!! > 0) {
                txt_new_Productdiscount.visibility = View.VISIBLE
                discount_new_Productprice.visibility = View.VISIBLE
                txt_new_Productdiscount.text = getString(R.string.Productdiscount)
                discount_new_Productprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalProductDiscount))
            } else {
                txt_new_Productdiscount.visibility = View.GONE
                discount_new_Productprice.visibility = View.GONE
            }
            val discount_new_ComboProductprice1 = dataSummaryResponse.totalComboProductDiscount
            if (discount_new_ComboProductprice1?.toInt()!! > 0) {
                txt_new_ComboProductdiscount.visibility = View.VISIBLE
                discount_new_ComboProductprice.visibility = View.VISIBLE
                txt_new_ComboProductdiscount.text = getString(R.string.ComboProductdiscount)
                discount_new_ComboProductprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalComboProductDiscount))
            } else {
                txt_new_ComboProductdiscount.visibility = View.GONE
                discount_new_ComboProductprice.visibility = View.GONE
            }
            val totalComboOfferDiscount = dataSummaryResponse.totalComboOfferDiscount
            if (totalComboOfferDiscount?.toInt()!! > 0) {
                txt_new_ComboOfferdiscount.visibility = View.VISIBLE
                discount_new_ComboOfferprice.visibility = View.VISIBLE
                // With a combo offer title the label becomes the capitalized title, such as
                // "weekend" becoming "Weekend", followed by the combo text resource; otherwise a
                // generic combo label is used.
                if (!deliveryGroupsList[0]?.comboOfferTitle.isNullOrEmpty()) {
                    txt_new_ComboOfferdiscount.text =
                        deliveryGroupsList[0]?.comboOfferTitle.toString().capitalize() +
                                " " + getString(R.string.CombodiscountText)
                } else {
                    txt_new_ComboOfferdiscount.text = getString(R.string.Combodiscount)
                }
                discount_new_ComboOfferprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalComboOfferDiscount))
            } else {
                txt_new_ComboOfferdiscount.visibility = View.GONE
                discount_new_ComboOfferprice.visibility = View.GONE
            }
            // The coupon row follows offerId, not the coupon amount, so it can appear with its
            // layout-default amount text when totalCouponDiscount is 0.
            if (!deliveryGroupsList[0]?.offerId.isNullOrEmpty()) {
                txt_new_discount.visibility = View.VISIBLE
                discount_new_price.visibility = View.VISIBLE
                // The code is shown in brackets after the label only when offerDetail carries a
                // non-empty couponCode.
                if (TextUtils.isEmpty(deliveryGroupsList[0]?.offerDetail?.couponCode)) {
                    txt_new_discount.text = getString(R.string.Coupandiscount)
                } else {
                    txt_new_discount.text = getString(R.string.Coupandiscount) + "(" +
                            deliveryGroupsList[0]?.offerDetail?.couponCode + ")"
                }

                // The amount is only written when it differs from 0.0f, which also covers a null
                // total.
                if (dataSummaryResponse.totalCouponDiscount != 0.0f) {
                    discount_new_price.text = ("-" + getString(R.string.Rs) + String.format(
                        "%.2f",
                        dataSummaryResponse.totalCouponDiscount))
                }
            } else {
                txt_new_discount.visibility = View.GONE
                discount_new_price.visibility = View.GONE
            }
            // Any amount other than exactly 0.0f shows the wallet row with a minus sign.
            if (dataSummaryResponse.totalWalletAmount != 0.0f) {
                txt_new_wallet.visibility = View.VISIBLE
                wallet_new_price.visibility = View.VISIBLE
                wallet_new_price.text = ("-" + getString(R.string.Rs) +
                        String.format("%.2f", dataSummaryResponse.totalWalletAmount))
            } else {
                txt_new_wallet.visibility = View.GONE
                wallet_new_price.visibility = View.GONE
            }
            // The bag rows are hidden only when a bag exists with a count of zero. Otherwise the
            // charge is amount times count, so 5.0 with count 2 prints a minus sign, the currency
            // and 10.00. The label then keeps its layout visibility.
            if ((deliveryGroupsList[0]?.bag != null )&&(deliveryGroupsList[0]!!.bag!!.count == 0)){

                txt_new_carry_bag_amount.visibility = View.GONE
                carry_bag_new_price.visibility = View.GONE
            }else{
                carry_bag_new_price.text = ("-" + getString(R.string.Rs) +
                        String.format("%.2f", (deliveryGroupsList[0]?.bag?.amount?.times(deliveryGroupsList[0]!!.bag!!.count!!))))
            }



        } else {
            // Same filling as the branch above, but the options menu and update layout are hidden
            // first. The click listeners are still attached so that Back and Pay work.
            img_options.visibility = View.GONE
            update_layout.visibility = View.GONE
            iv_back_btn.setOnClickListener(this)
            btn_new_pay.setOnClickListener(this)
            img_options.setOnClickListener(this)

            toolbar_heading.text = getString(R.string.group_order_summary)

            recycler_groupItem.layoutManager =
                LinearLayoutManager(this@MyOrderNewSummary)

            // Built the same way as above: "null" appears for a missing houseNo or landmark.
            txt_new_address_full.text = deliveryGroupsList[0]?.houseNo.toString() + ", " + deliveryGroupsList[0]?.address +", " + deliveryGroupsList[0]?.landmark.toString()

            bundle.putString("OrderId", deliveryGroupsList[0]?.orderId)
            bundle.putString("name", DataManager.getInstance().userDetail?.name)
            logger.logEvent("OrderSummary", bundle)

            // Delivery charge line, with the same !! on the total delivery charge as in the first
            // branch.
            amt_delchargeNew.text = "+" + getString(R.string.Rs) + java.lang.String.format("%.2f",
                dataSummaryResponse.totalDeliveryCharges!!.toFloat())

            txt_new_time.text = deliveryGroupsList[0]?.created?.let { AppUtils.convertMillisToDate(it) }
            if (deliveryGroupsList[0]?.paymentMode != "Cash" && deliveryGroupsList[0]!!.status == "pending") {
                new_paymentmode.visibility = View.VISIBLE
                txtnew_paymentmode.visibility = View.VISIBLE
                new_paymentmode.text =
                        "Pending"
            } else {
                new_paymentmode.visibility = View.GONE
                txtnew_paymentmode.visibility = View.GONE
            }

            // As above, the group id is shown only when more than one delivery group came back.
            if (deliveryGroupsList.size > 1) {
                group_newlayout.visibility = View.VISIBLE
                group_order_id.text =
                    "  - " + deliveryGroupsList[0]?.grpId
            } else {
                group_newlayout.visibility = View.GONE
            }
            if (deliveryGroupsList[0]?.totalRefund != 0f) {
                txt_refund_new_amount.visibility = View.VISIBLE
                refund_new_price.visibility = View.VISIBLE
                refund_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    deliveryGroupsList[0]?.totalRefund
                ))
            }

            // isOrderUpdated keeps any true value from an earlier pass, because it is never set
            // back to false.
            for (i in deliveryGroupsList.indices) {
                if (deliveryGroupsList[i]!!.isOrderUpdated) {
                    isOrderUpdated = true
                }
            }

            if (isOrderUpdated) {
                // The same formulas as the first branch. total_new_amount's tag again stores the
                // raw updated total that Pay forwards.
                total_new_amount.tag = dataSummaryResponse.totalUpdatedTotalPrice!!
                amount_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!! + dataSummaryResponse.totalSubTotalPrice!! +
                            dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse.totalOverallTotalDiscount!!
                ))
                total_new_amount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() - dataSummaryResponse.totalSubTotalPrice!!.toInt()
                        .toFloat() + dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse.totalCouponDiscount!!))

                total_new_payableamount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt()
                        .toFloat() + dataSummaryResponse.totalDeliveryCharges!!))

            } else {
                total_new_amount.tag = dataSummaryResponse.totalUpdatedTotalPrice!!
                // Not-updated formula, identical to the first branch: the gross amount includes
                // wallet and discount and subtracts delivery.
                amount_new_price.text = (getString(R.string.Rs) + String.format(
                    "%.2f", dataSummaryResponse.totalUpdatedTotalPrice!! + dataSummaryResponse
                        .totalSubTotalPrice!! + dataSummaryResponse.totalUpdatedTotalWallet!! + dataSummaryResponse
                        .totalOverallTotalDiscount!! - dataSummaryResponse.totalDeliveryCharges!!
                ))




                total_new_amount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() - dataSummaryResponse.totalDeliveryCharges!!
                        .toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalUpdatedTotalWallet!!
                            .toFloat() + dataSummaryResponse.totalCouponDiscount!!
                ))



                total_new_payableamount.text = (getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalUpdatedTotalPrice!!.toInt().toFloat() + dataSummaryResponse.totalSubTotalPrice!!.toInt().toFloat()
                ))
            }



            // The savings text is built inside a try so that a missing discount only logs instead
            // of ending the screen.
            try {
                if (dataSummaryResponse.totalOverallTotalDiscount!!.toInt() > 0) {
                    total_new_Savings.visibility = View.VISIBLE
                    total_new_Savings.text = "You" + " save " + getString(R.string.Rs) + dataSummaryResponse.totalOverallTotalDiscount!!.toInt() +
                            " on this order"
                } else {
                    total_new_Savings.visibility = View.GONE
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            if (deliveryGroupsList[0]?.transectionId.isNullOrEmpty()) {
                transaction_new_id.visibility = View.GONE
                txt_new_transaction.visibility = View.GONE
            } else {
                transaction_new_id.text = deliveryGroupsList[0]?.transectionId
            }

            var endTime = " "

            if (deliveryGroupsList[0]?.vehicleName.equals("cart")) {
                if (!deliveryGroupsList[0]?.requestType.equals("requestNow") &&
                    deliveryGroupsList[0]!!.requestType.equals("schedule")
                ) {
                    endTime = AppUtils.convertMillisToDate(deliveryGroupsList[0]?.scheduleEndTime!!).toString()
                    val split = endTime.split("-".toRegex()).toTypedArray()
                    val startTime = split[0]
                    endTime = split[1]
                }
            } else {
                if (deliveryGroupsList[0]!!.requestType.equals("scheduleDevlivery") ||
                    deliveryGroupsList[0]!!.requestType.equals("schedule")
                ) {
                    endTime = AppUtils.convertMillisToDate(deliveryGroupsList[0]?.scheduleEndTime!!).toString()
                    val split = endTime.split("-".toRegex()).toTypedArray()
                    val startTime = split[0]
                    endTime = split[1]
                }
            }

            orderType = "order"


            // A fresh adapter on the current list, as in the first branch.
            recycler_groupItem.adapter = PaymentSummeryNewAdapter(
                this@MyOrderNewSummary,deliveryGroupsList
            )
            recycler_groupItem.adapter?.notifyDataSetChanged()

            // The service rating popup uses the emoji bar, because it passes "rate" as its kind.
            rl_rating_new_service.setOnClickListener {
                showRatingPopup(
                    getString(R.string.would_you_like_to_rate_service), "rate",
                    deliveryGroupsList[0]?.userRate!!,
                    deliveryGroupsList[0]?.userFeedback!!
                )
            }
            // The item rating popup keeps the plain star bar, because its kind is "itemRate".
            rl_rating_new_item.setOnClickListener {
                showRatingPopup(
                    getString(R.string.would_you_like_to_rate_items), "itemRate",
                    deliveryGroupsList[0]?.itemRate!!,
                    deliveryGroupsList[0]?.itemFeedback!!
                )
            }


            // Discount rows use the same truncated greater-than-zero test as above.
            if (dataSummaryResponse.totalProductDiscount?.toInt()!! > 0) {
                txt_new_Productdiscount.visibility = View.VISIBLE
                discount_new_Productprice.visibility = View.VISIBLE
                txt_new_Productdiscount.text = getString(R.string.Productdiscount)
                discount_new_Productprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalProductDiscount))
            } else {
                txt_new_Productdiscount.visibility = View.GONE
                discount_new_Productprice.visibility = View.GONE
            }
            val discount_new_ComboProductprice1 = dataSummaryResponse.totalComboProductDiscount
            if (discount_new_ComboProductprice1?.toInt()!! > 0) {
                txt_new_ComboProductdiscount.visibility = View.VISIBLE
                discount_new_ComboProductprice.visibility = View.VISIBLE
                txt_new_ComboProductdiscount.text = getString(R.string.ComboProductdiscount)
                discount_new_ComboProductprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalComboProductDiscount))
            } else {
                txt_new_ComboProductdiscount.visibility = View.GONE
                discount_new_ComboProductprice.visibility = View.GONE
            }
            val totalComboOfferDiscount = dataSummaryResponse.totalComboOfferDiscount
            if (totalComboOfferDiscount?.toInt()!! > 0) {
                txt_new_ComboOfferdiscount.visibility = View.VISIBLE
                discount_new_ComboOfferprice.visibility = View.VISIBLE
                if (!deliveryGroupsList[0]?.comboOfferTitle.isNullOrEmpty()) {
                    txt_new_ComboOfferdiscount.text =
                        deliveryGroupsList[0]?.comboOfferTitle.toString().capitalize() +
                                " " + getString(R.string.CombodiscountText)
                } else {
                    txt_new_ComboOfferdiscount.text = getString(R.string.Combodiscount)
                }
                discount_new_ComboOfferprice.text = ("-" + getString(R.string.Rs) + String.format(
                    "%.2f",
                    dataSummaryResponse.totalComboOfferDiscount))
            } else {
                txt_new_ComboOfferdiscount.visibility = View.GONE
                discount_new_ComboOfferprice.visibility = View.GONE
            }
            // Coupon label and amount follow the same offerId and non-zero rules as the first
            // branch.
            if (!deliveryGroupsList[0]?.offerId.isNullOrEmpty()) {
                txt_new_discount.visibility = View.VISIBLE
                discount_new_price.visibility = View.VISIBLE
                if (TextUtils.isEmpty(deliveryGroupsList[0]?.offerDetail?.couponCode)) {
                    txt_new_discount.text = getString(R.string.Coupandiscount)
                } else {
                    txt_new_discount.text = getString(R.string.Coupandiscount) + "(" +
                            deliveryGroupsList[0]?.offerDetail?.couponCode + ")"
                }

                if (dataSummaryResponse.totalCouponDiscount != 0.0f) {
                    discount_new_price.text = ("-" + getString(R.string.Rs) + String.format(
                        "%.2f",
                        dataSummaryResponse.totalCouponDiscount))
                }
            } else {
                txt_new_discount.visibility = View.GONE
                discount_new_price.visibility = View.GONE
            }
            if (dataSummaryResponse.totalWalletAmount != 0.0f) {
                txt_new_wallet.visibility = View.VISIBLE
                wallet_new_price.visibility = View.VISIBLE
                wallet_new_price.text = ("-" + getString(R.string.Rs) +
                        String.format("%.2f", dataSummaryResponse.totalWalletAmount))
            } else {
                txt_new_wallet.visibility = View.GONE
                wallet_new_price.visibility = View.GONE
            }
            // The carry-bag rule is the same as above: hidden only for a bag present with a count
            // of zero.
            if ((deliveryGroupsList[0]?.bag != null )&&(deliveryGroupsList[0]!!.bag!!.count == 0)){

                txt_new_carry_bag_amount.visibility = View.GONE
                carry_bag_new_price.visibility = View.GONE
            }else{
                carry_bag_new_price.text = ("-" + getString(R.string.Rs) +
                        String.format("%.2f", (deliveryGroupsList[0]?.bag?.amount?.times(deliveryGroupsList[0]!!.bag!!.count!!))))
            }

        }
    }


    /**
     * Builds a new dialog on every call. The title, both bars and the text box start from the
     * stored values, and ratingFeedback is seeded with the stored rating, so submitting straight
     * away sends it back unchanged. Example: a stored 4.0 becomes "4.0".
     */
    private fun showRatingPopup(string: String, itemRate: String, ratingUser: Float, userFeedback: String) {
        feedbackRatingType = itemRate
        val dialog = Dialog(this@MyOrderNewSummary)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.rating_popup)
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color
                        .TRANSPARENT
                )
            )
        }
        val txt_title_rating =
            dialog.findViewById<AppCompatTextView>(com.mivivik.R.id.txt_title_rating)
        val simpleRatingBar =
            dialog.findViewById<AppCompatRatingBar>(com.mivivik.R.id.popup_rating)
        val emojiRatingBar =
            dialog.findViewById<EmojiRatingBar>(com.mivivik.R.id.emojiratingbar)
        val txt_content_rating =
            dialog.findViewById<AppCompatEditText>(com.mivivik.R.id.txt_content_rating)
        val submit_rating =
            dialog.findViewById<AppCompatButton>(com.mivivik.R.id.submit_rating)
        txt_title_rating.text = string
        simpleRatingBar.rating = ratingUser
        emojiRatingBar.rating = ratingUser
        ratingFeedback = ratingUser.toString()
        txt_content_rating.setText(userFeedback)
        // Service ratings ("rate") swap the star bar for the emoji bar; item ratings keep the star
        // bar, and the emoji bar keeps its layout visibility.
        if (itemRate == "rate") {
            simpleRatingBar.visibility = View.GONE
            emojiRatingBar.visibility = View.VISIBLE
        }
        simpleRatingBar.onRatingBarChangeListener  = object : RatingBar.OnRatingBarChangeListener{
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                if (itemRate == "rate") {
                    simpleRatingBar.rating = rating
                } else {
                    simpleRatingBar.rating = rating
                }
                // ratingFeedback keeps the last rating picked on either bar. If the user submits
                // without touching a bar, it keeps the stored rating the popup opened with.
                ratingFeedback = rating.toString()
            }
        }

        // Changes on the emoji bar are copied onto the hidden star bar so that both hold the same
        // value, and ratingFeedback records the new rating.
        emojiRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (itemRate == "rate") {
                simpleRatingBar.rating = rating
            } else {
                simpleRatingBar.rating = rating
            }
            ratingFeedback = rating.toString()
        }
        // The text box content is read at submit time, so edits to the feedback are sent even if
        // the rating is left untouched.
        submit_rating.setOnClickListener {
            sendDataInAPi(txt_content_rating.text.toString(), itemRate)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Builds the feedback request from the first group's _id. Example: an item rating of 3.5 with
     * text "fresh" gives Id, itemRate "3.5" and itemFeedback "fresh"; a service rating uses the
     * keys rate and feedback instead.
     */
    private fun sendDataInAPi(feedback: String, rate: String) {
        val map =
            HashMap<String, String>()
        // The Id key is only added when the first group has an _id; the request is sent either
        // way.
        deliveryGroupsList[0]?._id?.let { map["Id"] = it }
        map[rate] = ratingFeedback
        if (rate == "itemRate") {
            map["itemFeedback"] = feedback
        } else {
            map["feedback"] = feedback
        }
        // No observer in this class reads the feedback result, so the screen does not change after
        // submitting.
        orderSummaryViewModel.hitUserFeedbackApi(map)
    }

    /**
     * Anchors a themed popup menu to the options icon. Only the cancel item is handled, and
     * returning true marks every click as consumed.
     */
    private fun cancelPopup() {
        val popupMenu =
            PopupMenu(ContextThemeWrapper(this@MyOrderNewSummary, R.style.PopupMenu), img_options)
        popupMenu.inflate(R.menu.cancel_menu)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item?.itemId) {
                    R.id.cancel -> {
                        if (isInternetAvailable()) {
                            hitApiCancelList()

                        } else {
                            this@MyOrderNewSummary.runOnUiThread {
                                showToastShort(getString(R.string.no_internet))
                            }
                        }
                    }
                }
                return true
            }
        })
        popupMenu.show()
    }

    /**
     * Loads the cancel reasons for a "user" cancel, then opens CancelOrderDialog. This class is
     * passed as the callback, which is how onSubmit is reached.
     */
    private fun hitApiCancelList() {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitCancelReason("user")
                .enqueue(object : NetworkCallback<CancelReasonResponse>() {
                    override fun onSuccess(dataResponse: CancelReasonResponse?) {
                        // The !! throws if the callback gets a null body; any status other than
                        // 200 silently shows nothing.
                        if (dataResponse!!.statusCode == 200) {
                            CancelReasonList = dataResponse.data?.cancelReasonList
                            var gruopOrderId = ""
                            var pos = 1
                            // A group is cancelled under its grpId and a single order under its
                            // orderId; the dialog gets this id and the position value 1 that
                            // onSubmit checks.
                            gruopOrderId = if (deliveryGroupsList.size > 1) {
                                deliveryGroupsList[0]?.grpId!!
                            } else {
                                deliveryGroupsList[0]?.orderId!!
                            }
                            val manageAddressDialog =
                                CancelOrderDialog(this@MyOrderNewSummary, this@MyOrderNewSummary,
                                    CancelReasonList as ArrayList<CancelReasonListItem>, pos, gruopOrderId, "", "", "")
                            manageAddressDialog.show()
                        }
                    }

                    // Failure and error toasts show the raw string form of the response or
                    // throwable.
                    override fun onFailure(failureResponse: FailureResponse) {
                        Toast.makeText(
                            this@MyOrderNewSummary,
                            "" + failureResponse,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(t: Throwable) {
                        Toast.makeText(this@MyOrderNewSummary, "" + t, Toast.LENGTH_LONG).show()
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    override fun onCancel(view: View, string: String, position: Int) {
    }
    override fun onSubmit(view: View, string: String, position: Int) {
        // Position 1 comes from the cancel-order dialog
        if (position == 1) {
            // Cancels every request id in the group at once with status "cancelByUser"; the view
            // model's cancel LiveData then fires the observer set up in listeners().
            orderSummaryViewModel.cancelOrder("requests", requestIds, "cancelByUser")
        }
    }

    private fun showRateApp() {
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo: ReviewInfo =
                    task.getResult() as ReviewInfo
                val flow: Task<Void> =
                    reviewManager.launchReviewFlow(this@MyOrderNewSummary, reviewInfo)
                flow.addOnCompleteListener { task2 ->
                    // The review flow has finished; its result is ignored.
                }
            }
        }
    }

    /**
     * Single click handler for the views registered in initviews; ids without a case do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.img_options -> {
                cancelPopup()
            }

            // Both paths of the back arrow send the empty-cart broadcast and finish, whatever
            // className holds.
            R.id.iv_back_btn -> {
                if (TextUtils.isEmpty(className)) {
                    onBackPress()
                } else {
                    onBackPress()
                }
            }

            R.id.btn_new_pay -> {
                try {
                    // Drops taps within 1000 ms of the last accepted one: taps at 5000 and 5600 ms
                    // let only the first through, and one at 6100 ms passes again.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    // The id lists are rebuilt from the current groups right before they are
                    // handed to the payment screen.
                    ids.clear()
                    requestIds.clear()
                    for (response in deliveryGroupsList) {
                        ids.add(response._id!!)
                        requestIds.add(response.requestId!!)

                    }
                    // Packs creation time, id and group flag with underscores. Example: created
                    // 1700 with grpId "G1" and two groups gives "1700_G1_true"; a single order
                    // "O9" gives "1700_O9_false".
                    val orderCreated: String
                    if (deliveryGroupsList.size > 1) {
                        orderCreated = deliveryGroupsList[0]?.orderCreated!!
                            .toString() + "_" + deliveryGroupsList[0]!!.grpId + "_" + true

                    } else {
                        orderCreated = deliveryGroupsList[0]?.orderCreated!!.toString() +
                                "_" + deliveryGroupsList[0]?.orderId + "_" + false
                    }
                    // The payment screen gets the group id for several groups and the order id for
                    // one, the same choice the cancel dialog uses.
                    val orderid: String
                    if (deliveryGroupsList.size > 1) {
                        orderid = deliveryGroupsList[0]!!.grpId!!
                    } else {
                        orderid = deliveryGroupsList[0]!!.orderId!!
                    }
                    if (isInternetAvailable()) {
                        // Example with U 500.6, S 0, W 20, delivery 40 and coupon 10: cartprice =
                        // 500-0+20-40+10 = 490.0, sent as "firstCartAmount".
                        cartprice = dataSummaryResponse.totalUpdatedTotalPrice!!.toInt()
                            .toFloat() - dataSummaryResponse.totalSubTotalPrice!!.toInt()
                            .toFloat() + dataSummaryResponse.totalUpdatedTotalWallet!! - dataSummaryResponse.totalDeliveryCharges!! + dataSummaryResponse.totalCouponDiscount!!
                        startActivity(
                            Intent(
                                this@MyOrderNewSummary,
                                PaymentActivityV2::class.java
                            ).putExtra(
                                "cartAmount",
                                total_new_amount.tag.toString().toFloat()
                            ).putExtra("deliveryType", deliveryGroupsList[0]?.requestType)
                                .putExtra("scheduleTime", "")
                                .putExtra("scheduleEndTime", " ")
                                .putExtra("firstCartAmount", cartprice)
                                .putExtra("slotid", slotid)
                                .putExtra("year", Year)
                                .putExtra("month", Month)
                                .putExtra("days", Days)
                                .putExtra("updatePayment", updatePay)
                                .putExtra("newOrderSummary", "newordersummary")
                                .putExtra("classname", getString(R.string.txt_myorderactivity))
                                .putExtra("cod", cod)
                                .putExtra("orderId", orderid)
                                .putExtra("orderGroupCreated", orderCreated).putExtra("storeId", deliveryGroupsList[0]?.storeId)
                                .putStringArrayListExtra("Id", ids)
                                .putExtra("PAYMENTMODE", deliveryGroupsList[0]?.paymentMode)
                                .putExtra("orderSummaryData", deliveryGroupsList as Serializable)
                        )
                        // This screen closes once the payment screen starts, so backing out of
                        // payment does not return here.
                        finish()
                    } else {
                        showNoNetworkError()
                    }
                } catch (e: Exception) {
                    Log.e("exception", "**********" + e.localizedMessage)
                }
            }

            R.id.btn_cancel -> {
                if (!isInternetAvailable()) {
                    this@MyOrderNewSummary.runOnUiThread {
                        showToastShort(getString(R.string.no_internet))
                    }
                }
            }
        }
    }

    /**
     * The default back handling runs first. The empty-cart broadcast and finish follow only when
     * no "classname" extra arrived.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (TextUtils.isEmpty(className)) {
            onBackPress()
        }
    }

    /**
     * Tells listeners in this process that the cart should be emptied, then closes this screen.
     */
    private fun onBackPress() {
        val intent = Intent("brodcastEmptyCart")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }
}
