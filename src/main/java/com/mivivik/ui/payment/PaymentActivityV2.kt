/*
 * Takes the user from a chosen payment mode to a placed, paid order. initViews reads amounts and
 * order context from intent extras and preferences. Proceed, after the slot and repeat-tap checks,
 * runs proceedToPayment, which either pays for an existing order's ids or creates a new order
 * through the view model. The order observer stores ids and orderGroupCreated, then starts Paytm
 * (checksum, then initializePayment) or Razorpay, or goes straight on for cash and veCash. Gateway
 * outcomes are reported through sendPaymentSatus or passed directly to moveToOrderSummary, which
 * clears cart and offer state and opens a summary screen.
 */
package com.mivivik.ui.payment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.paytm.pgsdk.TransactionManager
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.CartItemStockoutRemoveDialog
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.AddressChangeRemoveItemCallback
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.deliveryoption.TimeSlotResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.wallet.DeliveryChargeRes
import com.mivivik.model.wallet.WalletResponse
import com.mivivik.paytm.CheckSumResponse
import com.mivivik.ui.dashboard.deliveryoptions.DeliveryOptionsViewModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrignalOrderSummary
import com.mivivik.utils.AppUtils

import org.json.JSONObject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Parses the string as a Float and truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3;
 * text that is not a number throws NumberFormatException.
 */
fun String.floatToInt(): Int {
    return toFloat().toInt()
}

/**
 * One instance acts as the click, check-change, stock-out dialog and Razorpay result listener, so
 * every gateway outcome and dialog choice lands back in the shared fields below.
 */
class PaymentActivityV2 : BaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, CartRemoveItemCallback,
    DeleteDialogCallback, AddressChangeRemoveItemCallback, PaymentResultListener {
    /**
     * Each lateinit view field is bound in onCreate before listeners are attached; reading one
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var ll_use_wallet: LinearLayout
    private lateinit var ll_apply_coupon: LinearLayout
    private lateinit var ll_apply_coupon1: LinearLayout
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var tv_payable_amount: AppCompatTextView
    private lateinit var tv_wallet_amount: AppCompatTextView

    private lateinit var tv_payment_options: AppCompatTextView
    private lateinit var tv_amount: AppCompatTextView
    private lateinit var tv_delivery_amount: AppCompatTextView
    private lateinit var tv_total_amount_delivery: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var tv_use_amount: AppCompatTextView
    private lateinit var tv_apply_coupon: AppCompatTextView
    private lateinit var tv_apply_coupon1: AppCompatTextView

    private lateinit var btn_proceed_to_pay: AppCompatButton
    /**
     * These radio buttons drive paymentMode through onCheckedChanged, so once clickListeners has
     * run, code that checks one of them also changes paymentMode.
     */
    private lateinit var pay_paytm: AppCompatRadioButton
    private lateinit var pay_cod: AppCompatRadioButton
    private lateinit var pay_netbanking: AppCompatRadioButton
    private lateinit var pay_credit_debit: AppCompatRadioButton
    private lateinit var pay_wallet: AppCompatRadioButton
    private lateinit var pay_upi: AppCompatRadioButton
    private lateinit var tv_free_item: AppCompatCheckBox
    private lateinit var checkbox_wallet: AppCompatCheckBox
    private lateinit var location_radio_group: RadioGroup

    private var couponApplied = false
    private var isFirstWalletCheck = false
    /**
     * Sent as the agreement flag with every order request. The price-difference dialog sets it to
     * true before resubmitting and to false when the user goes back to review.
     */
    private var isAgreeValue = false
    private lateinit var deliveryOptionsViewModel: DeliveryOptionsViewModel
    /**
     * Amount used for display, the wallet query, the checksum and the Razorpay start. initViews
     * rounds it to a whole number, e.g. 149.5 becomes 150.0 and 149.4 becomes 149.0.
     */
    private var cartPrice = 0.0f
    private var cartPriceGroup = 0.0f
    private var useableWalletAmount = 0.0f
    private var walletAmount = 0.0f

    /**
     * Nullable because hitDeliveryCharges stores the response's amount, which may be null.
     * initViews first fills it from the deliveryCharges extra.
     */
    private var deliveryCharges : Float ?=0.0f
    /**
     * Starts as the 0f held by deliveryCharges at construction. initViews and both delivery-charge
     * calls replace it, and the value is sent with the order request.
     */
    private var DeliverGstpercentage : Float?=deliveryCharges
    /**
     * Year, Month and Days come from intent extras and are only forwarded to the order-summary
     * screens.
     */
    private var Year = 0
    private var enterCorporateAmount: Dialog? = null
    private var enterAmountDialog: Dialog? = null
    private var Month = 0
    private var comboprice : Int ?= 0
    private var Days = 0
    private var payableAmount = 0.0f
    /**
     * Wallet amount from the walletAmount extra; it is sent with the order and logged in the
     * analytics events.
     */
    private var selectedWalletAmount = 0.0f
    /**
     * True when the updatePayment extra is set. The delivery rows are then hidden and the Proceed
     * tap skips the time-slot check.
     */
    private var updatePay = false
    /**
     * storeID is the value that goes into the order request. It is separate from storeId, which is
     * read from the storeId extra.
     */
    private var storeID = ""
    /**
     * comboOfferId and totalDiscout are read from the YOUR_PREF_NAME preferences, whose keys
     * moveToOrderSummary removes once an order is done.
     */
    private var comboOfferId: String? = ""
    private var totalDiscout = 0.0F
    /**
     * refcode and type come from the PREFERENCE_NAME preferences and are passed unchanged to the
     * order request.
     */
    private var refcode: String? = ""
    private var type: String? = ""
    /**
     * Discount from the discountValueApi extra. It is sent as a string with the order and logged,
     * e.g. 25.5f becomes "25.5".
     */
    private var discountValueNewAPI = 0f
    /**
     * sMaxdiscountValueNewAPI, sCouponCode and sCorporateCouponId are filled only by a result code
     * 7 from the coupon screen.
     */
    private var sMaxdiscountValueNewAPI: String? = null
    private var corporateCountApplied = false
    private var sCouponCode: String? = null
    /**
     * Reference time from the currentTime extra; the Proceed tap counts the slots whose
     * scheduleTime is after it.
     */
    private var curretTime = 0L
    /**
     * initViews never leaves this null: a missing or empty couponId extra becomes "".
     */
    private var couponSelectedId: String? = null
    private var sCorporateCouponId: String? = null
    /**
     * Time of the last accepted Proceed tap on the elapsedRealtime clock; taps less than 1000 ms
     * later are dropped.
     */
    private var mLastClickTime:Long=0
    /**
     * Required extra in initViews; it is sent with the order request and logged.
     */
    private var deliveryType = ""
    private val modelPreferencesManager = PreferenceManager.getInstance(this)
    /**
     * Selected delivery slots from the scheduleTime extra. They are read only when the screen is
     * not opened for an existing order, and the list stays empty otherwise.
     */
    private var timeSlotModel = ArrayList<TimeSlotDataModel>()
    private var scheduleStartTime = " "
    /**
     * One of cash, card, netbanking, wallet, upi, paytm or veCash. It is capitalized when sent
     * (e.g. paytm becomes Paytm) and decides the route taken after the order is created.
     */
    private var paymentMode = "cash"
    private var id = ""
    /**
     * The _id of every order in the latest result, or the Id extra for an existing order; every
     * payment-status call is made for these ids.
     */
    private var ids = arrayListOf<String>()
    private var couponId = ""
    private var corporateCouponId = ""
    /**
     * The group id when the order response holds more than one order, otherwise the single order's
     * orderId. In the existing-order flow it comes from the orderId extra.
     */
    private var orderId = ""
    private var storeId = ""
    /**
     * Set from the classname extra. When it equals R.string.txt_myorderactivity, the screen pays
     * for an order that already exists instead of creating one.
     */
    private var className = ""
    private var deliveryGroupsList = ArrayList<MyOrderSummaryResponse>()
    /**
     * Last order response seen. Gateway failure and cancel paths pass it to moveToOrderSummary,
     * which, without the newOrderSummary extra, routes on its first order.
     */
    private var orderSummaryNewData = CommonResponse<OrderSummeryNewModel>()
    /**
     * Filled by onProductOutOfStock and read by onDeleteAddressChangeCartItemsCheck when the user
     * confirms removal.
     */
    private val cartRemoveItems = ArrayList<DeliveryProductRes>()
    companion object {
        // Request code for the coupon screen; onActivityResult accepts RESULT_OK or result code 7
        // for it.
        const val COUPON = 101
        const val COUPON_APPLY = "COUPON_APPLY"
    }

    /**
     * Request code given to the Paytm TransactionManager; a Paytm result delivered through
     * onActivityResult carries it.
     */
    private val paytmResponseCode = 2
    /**
     * From the cod extra, defaulting to true; false hides or unchecks cash on delivery and selects
     * card instead.
     */
    private var cod = true

    private var version = ""
    /**
     * Suffix "_true" for a grouped order and "_false" for a single one, appended to
     * orderGroupCreated.
     */
    private var isGroupId = ""
    /**
     * Built as orderCreated + "_" + orderId + isGroupId; e.g. orderCreated X, group id G1 and two
     * orders give "X_G1_true". It is passed as the order id to the checksum and Razorpay calls.
     */
    private var orderGroupCreated = ""
    /**
     * Count of slots still ahead of curretTime; Proceed continues only when it equals the number
     * of slots.
     */
    private var countTime: Int? = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Binds the views, registers the LiveData observers and listeners, then reads the extras.
     * Listeners are attached before initViews, so the isChecked calls in initViews already set
     * paymentMode through onCheckedChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Razorpay Checkout with the application context, ahead of any Razorpay payment
        // started from this screen.
        Checkout.preload(getApplicationContext());
        ll_use_wallet = findViewById(R.id.ll_use_wallet)
        btn_proceed_to_pay = findViewById(R.id.btn_proceed_to_pay)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        pay_paytm = findViewById(R.id.pay_paytm)
        pay_cod = findViewById(R.id.pay_cod)
        pay_upi = findViewById(R.id.pay_upi)
        pay_wallet = findViewById(R.id.pay_wallet)
        pay_netbanking = findViewById(R.id.pay_netbanking)
        pay_credit_debit = findViewById(R.id.pay_credit_debit)
        tv_apply_coupon = findViewById(R.id.tv_apply_coupon)
        tv_use_amount = findViewById(R.id.tv_use_amount)
        checkbox_wallet = findViewById(R.id.checkbox_wallet)
        tv_total_amount_delivery = findViewById(R.id.tv_total_amount_delivery)
        tv_delivery_amount = findViewById(R.id.tv_delivery_amount)
        tv_amount = findViewById(R.id.tv_amount)
        tv_payable_amount = findViewById(R.id.tv_payable_amount)
        ll_apply_coupon = findViewById(R.id.ll_apply_coupon)
        ll_apply_coupon1 = findViewById(R.id.ll_apply_coupon1)
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount)
        location_radio_group = findViewById(R.id.location_radio_group)
        tv_payment_options = findViewById(R.id.tv_payment_options)
        tv_free_item = findViewById(R.id.tv_free_item)

        tv_apply_coupon1 = findViewById(R.id.tv_apply_coupon1)

        setUpToolBar()
        listeners()
        clickListeners()
        // An exception from initViews, such as a missing deliveryType or scheduleTime extra, stops
        // it at that point and is only printed; the screen stays open with whatever was set so
        // far.
        try {
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for wallet figures for the current cartPrice, e.g. 150.0 is sent as "150.0". On success
     * it stores the wallet and usable points, and it hides the wallet row when the wallet is 0.
     */
    private fun hitWalletApi() {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitWalletApiByTotalPrice(cartPrice.toString()).enqueue(object : NetworkCallback<CommonResponse<WalletResponse>>() {
                override fun onSuccess(t: CommonResponse<WalletResponse>?) {
                    Log.e("DATAATA-->",t!!.data.toString())
                    // The response, its data and both amounts are asserted non-null, so a missing
                    // field throws inside this callback.
                    walletAmount = t.data!!.wallet!!
                    useableWalletAmount = t.data!!.usableVePoints!!
                    if(walletAmount==0.0f){
                        ll_use_wallet.visibility = View.GONE
                    }
                }

                // The failure, error and offline paths all re-enable Proceed, since a tap disables
                // it.
                override fun onFailure(failureResponse: FailureResponse) {
                    btn_proceed_to_pay.isEnabled = true

                }

                override fun onError(t: Throwable) {
                    btn_proceed_to_pay.isEnabled = true

                }

            });
        } else {
            btn_proceed_to_pay.isEnabled = true
            showToastShort(getString(R.string.no_internet))

        }
    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.s_payment_options)

    }

    private fun clickListeners() {
        iv_back_btn.setOnClickListener(this)
        btn_proceed_to_pay.setOnClickListener(this)
        pay_paytm.setOnCheckedChangeListener(this)
        pay_cod.setOnCheckedChangeListener(this)
        pay_upi.setOnCheckedChangeListener(this)
        pay_credit_debit.setOnCheckedChangeListener(this)
        pay_netbanking.setOnCheckedChangeListener(this)
        pay_wallet.setOnCheckedChangeListener(this)
        tv_apply_coupon.setOnClickListener(this)
        tv_use_amount.setOnClickListener(this)
        checkbox_wallet.setOnClickListener(this)
    }

    /**
     * Gets the activity-scoped view model, which survives configuration changes, and observes its
     * results; observers only fire while this activity is at least started.
     */
    private fun listeners() {
        deliveryOptionsViewModel = ViewModelProviders.of(this).get(DeliveryOptionsViewModel::class.java)
        deliveryOptionsViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        // Result of the order-creation request. A 200 with at least one order stores the ids and
        // picks the payment route, and a 403 opens the stock-out dialog.
        deliveryOptionsViewModel.getDeliveryOptionLiveData().observe(this, Observer { orderSummary ->

            hideProgressDialog()
            try {
                // A null data or result throws at the !! and is caught below, after the progress
                // dialog has already been hidden.
                if (orderSummary.statusCode == 200 && orderSummary.data?.result?.size!! > 0) {
                    orderSummaryNewData = orderSummary
                    // More than one order means a group, so the first order's group id is used; a
                    // single order uses its own orderId.
                    if (orderSummaryNewData.data?.result?.size!! > 1) {
                        orderId = orderSummaryNewData.data?.result?.get(0)?.grpId!!
                        isGroupId = "_true"
                        orderGroupCreated =
                            "" + orderSummaryNewData.data?.result?.get(0)?.orderCreated!! + "_" + orderId + isGroupId
                    } else {
                        orderId = orderSummaryNewData.data?.result?.get(0)?.orderId!!
                        isGroupId = "_false"
                        orderGroupCreated =
                            "" + orderSummaryNewData.data?.result?.get(0)?.orderCreated!! + "_" + orderId + isGroupId
                    }
                    // ids is rebuilt from scratch, so a second response does not append to the
                    // first; each _id is asserted non-null.
                    ids.clear()
                    orderSummaryNewData.data?.result!!.forEach { res ->

                        ids.add(res._id!!)
                    }
                    id = orderSummaryNewData.data?.result?.get(0)?._id!!
                    // paytm first fetches a checksum. Any mode other than cash and veCash starts
                    // Razorpay with the rounded cartPrice, while cash and veCash need no gateway
                    // and go straight to the summary.
                    if (paymentMode == "paytm") {
                        getChecksumApi(orderGroupCreated, ids)
                    } else if (paymentMode != "cash" && paymentMode != "veCash")
                        deliveryOptionsViewModel.startRazorPayment(
                            orderGroupCreated,
                            this, cartPrice, paymentMode
                        )
                    else {
                        moveToOrderSummary(orderSummaryNewData)
                    }
                } else if (orderSummary.statusCode == 403) {
                    onProductOutOfStock(orderSummary.data?.deliveryProducts!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })


        // The cash-status response wraps only orderSummary, so it is repacked into a
        // CommonResponse before moveToOrderSummary routes on it.
        deliveryOptionsViewModel.sendCashStatusLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            val orderSummary = CommonResponse<OrderSummeryNewModel>()
            orderSummary.data = response?.data!!.orderSummary
            moveToOrderSummary(orderSummary)

        })

        // Checksum result for Paytm, asserted non-null; initializePayment opens the Paytm
        // transaction with it.
        deliveryOptionsViewModel.getChecksumLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            initializePayment(response.data!!)

        })

        // Status result after a Paytm or Razorpay payment, both of which are sent through
        // sendPaymentSatus; it ends the flow in moveToOrderSummary, as cash does.
        deliveryOptionsViewModel.sendPaytmStatusLiveData().observe(this, Observer { response ->
            val orderSummary = CommonResponse<OrderSummeryNewModel>()
            orderSummary.data = response?.data!!.orderSummary
                moveToOrderSummary(orderSummary)

        })
    }

    /**
     * Reads everything the screen needs from preferences and intent extras, sets the displayed
     * amount and preselects a payment mode. Extras read with !! must be present, or the method
     * stops at that point.
     */
    private fun initViews() {
        btn_proceed_to_pay.isEnabled = true
        // Same preference file and keys that moveToOrderSummary and
        // onDeleteAddressChangeCartItemsCheck clear.
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        totalDiscout = sharedPreferences.getFloat("totalDiscount", 0f)
        comboOfferId   = sharedPreferences.getString("offerId", "")

        val sharedPreferences1: SharedPreferences =
            getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        refcode   = sharedPreferences1.getString("refcode", "")
        type   = sharedPreferences1.getString("type", "")
        firebaseAnalytics = Firebase.analytics
        // A null version number throws here.
        version = AppUtils.getApplicationVersionNumber(this)!!
        cartPrice = intent.getFloatExtra("cartAmount", 0f)
        // Math.round rounds half up to the nearest integer: 149.5 gives 150 and 149.49 gives 149.
        // Every later amount uses this rounded value.
        cartPrice = Math.round(cartPrice).toFloat()
        cartPriceGroup = intent.getFloatExtra("firstCartAmountGroup", 0f)
        // Runs on the rounded price, so 0.6 becomes 1 and keeps the options, while 0.4 becomes 0
        // and hides them.
        paymentOpntionHide(cartPrice)
        deliveryType = intent.getStringExtra("deliveryType")!!
        DeliverGstpercentage = intent.getFloatExtra("deliveryGstPercentage", 0f)
        deliveryCharges = intent.getFloatExtra("deliveryCharges", 0f)
        selectedWalletAmount = intent.getFloatExtra("walletAmount", 0f)
        discountValueNewAPI = intent.getFloatExtra("discountValueApi", 0f)
        Log.d(
            "inside_payment",
            "discount:- " + discountValueNewAPI + ", " + cartPrice)
        couponSelectedId = intent.getStringExtra("couponId")
        if (couponSelectedId.isNullOrEmpty()){
            couponSelectedId = ""

        }
        Year = intent.getIntExtra("year", 0)
        Month = intent.getIntExtra("month", 0)
        Days = intent.getIntExtra("days", 0)
        cod = intent.getBooleanExtra("cod", true)
        updatePay = intent.getBooleanExtra("updatePayment", false)

        // Both branches show the same rounded cartPrice. Only the delivery rows differ: they are
        // visible for a new order and hidden when updating a payment.
        if (!updatePay) {
            tv_total_amount_delivery.visibility = View.VISIBLE
            tv_delivery_amount.visibility = View.VISIBLE
            tv_payable_amount.text =
                getString(R.string.Rs) + String.format("%.2f", cartPrice)
        } else {
            intent.getFloatExtra("firstCartAmount",0f)
            tv_total_amount_delivery.visibility = View.GONE
            tv_delivery_amount.visibility = View.GONE
            tv_payable_amount.text =
                getString(R.string.Rs) + String.format("%.2f", cartPrice)

        }
        // Checking card here fires onCheckedChanged, so paymentMode becomes card.
        if (!cod) {
            pay_cod.visibility = View.GONE
            pay_cod.isChecked = false
            pay_credit_debit.isChecked = true
        }

        // Existing-order flow: the Id, orderId and storeId extras are required, and the ids come
        // from the caller instead of from an order response.
        if (intent.hasExtra("classname")) {
            className = intent.getStringExtra("classname")!!
            ids.clear()
            ids = intent.extras?.getStringArrayList("Id") as ArrayList<String>
            orderId = intent.getStringExtra("orderId")!!
            storeId = intent.getStringExtra("storeId")!!
            if (intent.hasExtra("orderGroupCreated")) {
                orderGroupCreated = intent.getStringExtra("orderGroupCreated")!!
            }
            // An order already set to Cash ("cash".capitalize() is "Cash") hides cash so that a
            // different mode is chosen; otherwise cod decides between cash and card.
            if (intent.getStringExtra("PAYMENTMODE") == "cash".capitalize()) {
                pay_cod.visibility = View.GONE
                pay_credit_debit.isChecked = true
            } else if (!cod) {
                pay_cod.isChecked = false
                pay_credit_debit.isChecked = true
            } else {
                pay_cod.isChecked = true
            }

        } else {
            // New-order flow: the scheduleTime extra must be an ArrayList of slots, otherwise the
            // as? gives null and the !! throws.
            timeSlotModel = (intent.getSerializableExtra("scheduleTime") as? ArrayList<TimeSlotDataModel>)!!
            // Pushes one CleverTap event per selected slot, e.g. three slots push three events.
            for (i in timeSlotModel.indices) {
                val weeklyEvents = mapOf(
                    "Name" to DataManager.getInstance().userDetail?.name,
                    "Number" to DataManager.getInstance().userDetail?.mobileNo,
                    "Email" to DataManager.getInstance().userDetail?.email,
                    "Group Date" to timeSlotModel[i].groupDate,
                    "Group Name" to timeSlotModel[i].groupName,
                    "Group Time" to timeSlotModel[i].groupTime,
                    "Start Time" to timeSlotModel[i].scheduleTime,
                    "End Time" to timeSlotModel[i].scheduleEndTime)
                CleverTapAPI.getDefaultInstance(this)?.pushEvent("Time slot selection",weeklyEvents)
            }
            curretTime = intent.getLongExtra("currentTime",0L)

            if (!cod) {
                pay_cod.isChecked = false
                pay_credit_debit.isChecked = true
            } else {
                pay_cod.isChecked = true
            }
        }
        // Runs after the radio selection above, so it overrides it. A total under 1 with cash on
        // delivery disabled is paid as veCash, e.g. 0.4 rounds to 0 and card becomes veCash.
        if (cartPrice < 1.0f && !cod) {
            paymentMode = "veCash"
        }
    }
    /**
     * Fetches delivery charges for the delivery address pincode with type "online". A null address
     * or pincode is sent as the text "null", since toString on a null value gives that.
     */
    private fun DeliveryChargesFirstTime(finalPayableAmount: Float) {
        val address = DataManager.getInstance().userDeliveryAddress
        hitDeliveryChargesFirst(finalPayableAmount,address?.pincode.toString(),"online")
    }
    /**
     * On a 200 it only refreshes the payable text and the GST percentage, leaving deliveryCharges
     * as it is; errors and failures are ignored.
     */
    private fun hitDeliveryChargesFirst(price : Float? ,pincode: String ,type: String ) {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitDeliveryCharges(price,pincode,type).enqueue(object : NetworkCallback<DeliveryChargeRes>() {
                override fun onSuccess(t: DeliveryChargeRes?) {
                    if (t!!.statusCode == 200) {
                        tv_payable_amount.text =
                            getString(R.string.Rs) + String.format("%.2f", cartPrice)
                        DeliverGstpercentage = t.data?.gstPercentage
                    }

                }

                override fun onError(t: Throwable) {

                }

                override fun onFailure(failureResponse: FailureResponse) {
                }

            });
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Same request as DeliveryChargesFirstTime, but hitDeliveryCharges also stores and shows the
     * returned charge.
     */
    private fun DeliveryCharges(finalPayableAmount: Float) {
        val address = DataManager.getInstance().userDeliveryAddress
        hitDeliveryCharges(finalPayableAmount,address?.pincode.toString(),"online")
    }
    private fun hitDeliveryCharges(price : Float? ,pincode: String ,type: String ) {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitDeliveryCharges(price,pincode,type).enqueue(object : NetworkCallback<DeliveryChargeRes>() {
                override fun onSuccess(t: DeliveryChargeRes?) {
                    if(t!!.statusCode == 200){
                        // Replaces the extra-supplied charge with the server's amount, which is
                        // then shown with a leading + and sent with the order request.
                        deliveryCharges = t.data?.amount
                        tv_delivery_amount.text = "+" + getString(R.string.Rs) + String.format("%.2f", deliveryCharges)
                        DeliverGstpercentage = t.data?.gstPercentage
                    }
                }

                override fun onError(t: Throwable) {

                }

                override fun onFailure(failureResponse: FailureResponse) {
                }

            });
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Below 1.0 there is nothing to choose, so the payment options and their heading are hidden;
     * 1.0 and above shows them.
     */
    private fun paymentOpntionHide(cartPrice: Float) {
        if (cartPrice < 1.0f) {
            location_radio_group.visibility = View.GONE
            tv_payment_options.visibility = View.GONE
        } else {
            location_radio_group.visibility = View.VISIBLE
            tv_payment_options.visibility = View.VISIBLE
        }
    }

    /**
     * Starts a Paytm transaction from the checksum response; ORDERID and MID are asserted
     * non-null.
     */
    private fun initializePayment(data: CheckSumResponse) {

        val order = PaytmOrder(
            data.getORDERID()!!, data.getMID()!!, data.getTxnToken(),
            data.getTXNAMOUNT(), data.getCALLBACKURL()
        )

        // Each cancel or error callback that has a body sends the user to the summary of the order
        // already created. networkNotAvailable and clientAuthenticationFailed do nothing, which
        // leaves the user on this screen.
        val service = TransactionManager(order, object : PaytmPaymentTransactionCallback {
            override fun onTransactionResponse(inResponse: Bundle) {
                Log.e("Response:",inResponse.toString())
                // For an existing order, a TXN_FAILURE status skips the status report and goes
                // straight to the summary; for a new order every response is reported.
                if (className.isNotEmpty() && className == getString(R.string.txt_myorderactivity)) {
                    if (inResponse.get("STATUS") != "TXN_FAILURE") {
                        sendPaymentSatus(deliveryOptionsViewModel.onPaymentSuccessPaytm(inResponse,ids,paymentMode.capitalize()))
                    } else {
                        moveToOrderSummary(orderSummaryNewData)
                    }
                } else {
                    sendPaymentSatus(deliveryOptionsViewModel.onPaymentSuccessPaytm(inResponse,ids,paymentMode.capitalize()))
                }

            }

            override fun networkNotAvailable() {}
            override fun onErrorProceed(s: String) {
                moveToOrderSummary(orderSummaryNewData)
            }

            override fun clientAuthenticationFailed(s: String) {
            }

            override fun someUIErrorOccurred(s: String) {
                moveToOrderSummary(orderSummaryNewData)
            }

            override fun onErrorLoadingWebPage(
                iniErrorCode: Int, inErrorMessage: String,
                inFailingUrl: String
            ) {
                moveToOrderSummary(orderSummaryNewData)
            }

            override fun onBackPressedCancelTransaction() {
                moveToOrderSummary(orderSummaryNewData)
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                moveToOrderSummary(orderSummaryNewData)
            }
        }
        )
        service.setShowPaymentUrl("https://securegw.paytm.in/theia/api/v1/showPaymentPage")

        // The request code lets onActivityResult pick up a result that returns as an activity
        // result, and that result gets the same status report.
        service.startTransaction(this, paytmResponseCode)

    }

    /**
     * Back finishes with the back marker. Proceed disables the button, checks slots and repeated
     * taps, then calls proceedToPayment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn ->{
                onBackPressed()
            }
            R.id.btn_proceed_to_pay -> {
                // countTime is reset on each tap, since the loop below counts up from it.
                countTime = 0

                if(updatePay){
                    // The button is disabled before the repeat-tap check; the failure callbacks,
                    // such as onFailure, are what enable it again.
                    btn_proceed_to_pay.isEnabled = false
                    // A tap within 1000 ms of the last accepted one returns without paying.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    proceedToPayment()

                }else {

                    btn_proceed_to_pay.isEnabled = false
                    if (timeSlotModel.size > 0) {
                        for (timeslot in timeSlotModel) {
                            // scheduleTime and curretTime are compared as strings, character by
                            // character. This matches numeric order only when both have the same
                            // number of digits: "900" is after "500", but "1000" is not.
                            if (timeslot.scheduleTime!!.compareTo("$curretTime") > 0) {
                                countTime = countTime?.plus(1)
                            }
                            Log.e(
                                "inside_paymnetlist",
                                "timeslot:- " + timeslot .scheduleEndTime+", "+timeslot.groupId+", "+timeslot.groupName+", "+timeslot.scheduleTime+", "+timeslot.groupDate+", "+timeslot.groupTime+", " + countTime)

                        }

                    }
                    // Proceeds only if every slot is still ahead; with no slots both values are 0,
                    // so the existing-order flow passes. Otherwise the screen closes with the back
                    // marker and asks for another slot.
                    if (timeSlotModel.size == countTime ){
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return
                        }
                        mLastClickTime = SystemClock.elapsedRealtime()
                        proceedToPayment()

                    }else{
                        onBackPressed()
                        showToastLong("Your selected time slot is not available, Please choose another")

                    }
                }

            }
        }
    }





    /**
     * Asks whether slots exist for a day at the delivery pincode, with the day sent as text and
     * the month and year as numbers. Failures re-enable Proceed and show the failure as a toast.
     */
    private fun hitTimeslot(year : Int,monthOfYear : Int,dayOfMonth : Int) {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitCheckTimeslot(DataManager.getInstance().userDeliveryAddress?.pincode.toString(),""+dayOfMonth,monthOfYear,year,"").enqueue(object : NetworkCallback<TimeSlotResponse>() {
                override fun onSuccess(t: TimeSlotResponse?) {
                    if (t!!.statusCode == 200) {
                        val timeSlotResponse = t.data
                    }

                }

                override fun onError(t: Throwable) {
                    btn_proceed_to_pay.isEnabled = true

                }

                override fun onFailure(failureResponse: FailureResponse) {
                    btn_proceed_to_pay.isEnabled = true
                    Toast.makeText(this@PaymentActivityV2,"" + failureResponse, Toast.LENGTH_LONG).show()
                }
            });
        } else {
            btn_proceed_to_pay.isEnabled = true
            showToastShort(getString(R.string.no_internet))

        }
    }


    /**
     * Logs the chosen mode, then either pays for the existing order directly or creates a new one;
     * new-order results come back through the order LiveData observer in listeners.
     */
    fun proceedToPayment() {
        val weeklyEvents = mapOf(
            "Page" to "Payment",
            "Name" to DataManager.getInstance().userDetail?.name,
            "Number" to DataManager.getInstance().userDetail?.mobileNo,
            "Email" to DataManager.getInstance().userDetail?.email,
            "Order amount" to cartPrice,
            "Mode of Payment" to paymentMode
        )
        CleverTapAPI.getDefaultInstance(this)?.pushEvent("Payment Mode",weeklyEvents)
        // Existing order: paytm goes through the checksum with the orderGroupCreated extra, cash
        // reports a cash status for ids, and every other mode starts Razorpay with cartPrice
        // truncated to a whole number.
        if (className.isNotEmpty() && className == getString(R.string.txt_myorderactivity)) {
            if (paymentMode == "paytm") {
                getChecksumApi(orderGroupCreated, ids)
            } else if (paymentMode == "cash") {
                sendCahsPaymentStatus(ids)
            } else {
                deliveryOptionsViewModel.startRazorPayment(
                    orderGroupCreated,
                    this, cartPrice.toInt().toFloat(), paymentMode
                )
            }

        } else {
            // New order: the created order comes back through getDeliveryOptionLiveData, whose
            // observer then chooses the gateway.
            hitUserOrderApi(couponSelectedId, discountValueNewAPI)
        }
    }

    /**
     * Only the button being checked matters. The uncheck event of the previous button is ignored,
     * so paymentMode follows the last checked button.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (buttonView?.id == R.id.pay_credit_debit) {
                paymentMode = "card"
            } else if (buttonView?.id == R.id.pay_netbanking) {
                paymentMode = "netbanking"
            }
            else if (buttonView?.id == R.id.pay_wallet) {
                paymentMode = "wallet"
            }
            else if (buttonView?.id == R.id.pay_upi) {
                paymentMode = "upi"
            } else if (buttonView?.id == R.id.pay_paytm) {
                paymentMode = "paytm"
            } else if (buttonView?.id == R.id.pay_cod) {
                paymentMode = "cash"
            }
        }
    }


    /**
     * The orderId parameter receives orderGroupCreated from both callers, not the orderId field.
     * The result arrives on getChecksumLiveData and opens Paytm.
     */
    private fun getChecksumApi(orderId: String, _id: ArrayList<String>) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            // Amount cut to whole rupees, e.g. 150.7 -> 150.0. It was already rounded in initViews().
            deliveryOptionsViewModel.getChecksum(cartPrice.toInt().toFloat(), orderId, _id)
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Reports cash as the payment mode for every id; the response arrives on
     * sendCashStatusLiveData and leads to the summary.
     */
    private fun sendCahsPaymentStatus(_id: ArrayList<String>) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            deliveryOptionsViewModel.sendCashStatus("cash".capitalize(), _id)
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Logs the order to Facebook and Firebase, then sends the cart and all order fields through
     * the view model; the response comes back on the order LiveData.
     */
    private fun hitUserOrderApi(id: String ? ,  discountValueNewAPI : Float) {
        try {
            Log.d(
                "inside_payment",
                "discount_hit:- " + discountValueNewAPI + ", "+id+", "+cartPrice+", "+selectedWalletAmount+", "+ deliveryCharges
            )
            // A fresh logger and Bundle are built for each of the two Facebook events. The first
            // event omits the coupon id when it is null or empty.
            var logger = AppEventsLogger.newLogger(this)
            var params = Bundle()
            params.putString("customer_name", DataManager.getInstance().userDetail?.name)
            params.putString(
                "customer_mobile_number",
                DataManager.getInstance().userDetail?.mobileNo
            )
            params.putString("customer_user_detail", DataManager.getInstance().userDetail.toString())
            params.putString("cartprice", cartPrice.toString())
            params.putString("deliveryType", deliveryType)
            params.putString(
                "delivery_address",
                DataManager.getInstance().userDeliveryAddress.toString()
            )
            if(!id.isNullOrEmpty()) {
                params.putString("id", id)
            }
            params.putString("discountValueNewAPI", discountValueNewAPI.toString())
            params.putString("paymentMode", paymentMode.capitalize())
            params.putString("selectedWalletAmount", selectedWalletAmount.toString())

            logger.logEvent("Successfully_Order_Placed", params);

            logger = AppEventsLogger.newLogger(this)
            params = Bundle()
            params.putString("customer_name", DataManager.getInstance().userDetail?.name)
            params.putString(
                "customer_mobile_number",
                DataManager.getInstance().userDetail?.mobileNo
            )
            params.putString("customer_user_detail", DataManager.getInstance().userDetail.toString())
            params.putString("cartprice", cartPrice.toString())
            params.putString("deliveryType", deliveryType)
            params.putString(
                "delivery_address",
                DataManager.getInstance().userDeliveryAddress.toString()
            )
            // Here the coupon id is asserted non-null. A null throws, and the catch below
            // re-enables Proceed and shows the error, so no order is sent.
            params.putString("id", id!!)

            params.putString("paymentMode", paymentMode.capitalize())
            params.putString("selectedWalletAmount", selectedWalletAmount.toString())
            logger.logEvent("Purchase_Android", params);

            // The Firebase events follow the Facebook ones; Purchase_Android carries the same
            // fields as Successfully_Order_Placed except discountValueNewAPI.
            firebaseAnalytics.logEvent("Successfully_Order_Placed") {
                // A null user name or mobile number is sent as an empty string, so the order
                // request below is still reached.
                param("customer_name", DataManager.getInstance().userDetail?.name ?: "")
                param(
                    "customer_mobile_number",
                    DataManager.getInstance().userDetail?.mobileNo ?: ""
                )
                param(
                    "customer_user_detail",
                    DataManager.getInstance().userDetail.toString()
                )
                param("cart_amount", cartPrice.toString())
                param("deliveryType", deliveryType)
                param(
                    "delivery_address",
                    DataManager.getInstance().userDeliveryAddress.toString()
                )
                param("OfferID", couponId)
                param("customer_email", DataManager.getInstance().userDetail?.email.toString())
                param("discountValueNewAPI", discountValueNewAPI.toString())
                param("paymentMode", paymentMode.capitalize())
                param("selectedWalletAmount", selectedWalletAmount.toString())
            }

            firebaseAnalytics.logEvent("Purchase_Android") {
                param("customer_name", DataManager.getInstance().userDetail?.name ?: "")
                param(
                    "customer_mobile_number",
                    DataManager.getInstance().userDetail?.mobileNo ?: ""
                )
                param(
                    "customer_user_detail",
                    DataManager.getInstance().userDetail.toString()
                )
                param("cart_amount", cartPrice.toString())
                param("deliveryType", deliveryType)
                param(
                    "delivery_address",
                    DataManager.getInstance().userDeliveryAddress.toString()
                )
                param("OfferID", couponId)
                param("customer_email", DataManager.getInstance().userDetail?.email.toString())
                param("paymentMode", paymentMode.capitalize())
                param("selectedWalletAmount", selectedWalletAmount.toString())
            }
            if (isInternetAvailable()) {
                showProgressDialog(false)
                // GlobalScope.launch runs on Dispatchers.Default, so the cart DAO read happens off
                // the main thread. An exception inside the coroutine is not caught by the
                // surrounding try, which only covers code before launch returns.
                GlobalScope.launch {
                // The order is sent only when couponSelectedId is non-null; initViews turns a null
                // into "", which is then sent as the selected coupon.
                couponSelectedId?.let { selectedId ->
                deliveryOptionsViewModel.sendDeliveryOptionData(
                    DataManager.getInstance().userDetail,
                    DataManager.getInstance().database.cartDao().getAllCartItems(),
                    cartPrice, deliveryType, DataManager.getInstance().userDeliveryAddress,
                    timeSlotModel,
                    selectedId,
                    discountValueNewAPI.toString(),
                    paymentMode.capitalize(),
                    selectedWalletAmount,
                    isAgreeValue,
                    comboOfferId,
                    totalDiscout,
                    storeID,
                    refcode,
                    type,
                    deliveryCharges,
                    DeliverGstpercentage

                )
                }
            }
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            btn_proceed_to_pay.isEnabled = true
            showToastShort(e.message ?: e.toString())
        }

    }

    /**
     * Corporate-coupon variant of hitUserOrderApi. It logs and sends sCorporateCouponId in place
     * of the coupon id, so that field must already be set by a result code 7 from the coupon
     * screen.
     */
    private fun hitCorporateCouponOrderApi(id: String ?,  discountValueNewAPI : Float) {
            var logger = AppEventsLogger.newLogger(this)
            var params = Bundle()
            params.putString("customer_name", DataManager.getInstance().userDetail?.name)
            params.putString(
                "customer_mobile_number",
                DataManager.getInstance().userDetail?.mobileNo
            )
            params.putString("customer_user_detail", DataManager.getInstance().userDetail.toString())
            params.putString("cartprice", cartPrice.toString())
            params.putString("deliveryType", deliveryType)
            params.putString(
                "delivery_address",
                DataManager.getInstance().userDeliveryAddress.toString()
            )
            params.putString("id", sCorporateCouponId)
            params.putString("discountValueNewAPI", discountValueNewAPI.toString())
            params.putString("paymentMode", paymentMode.capitalize())
            params.putString("selectedWalletAmount", selectedWalletAmount.toString())

            logger.logEvent("Successfully_Order_Placed", params);

            firebaseAnalytics.logEvent("Successfully_Order_Placed") {
                param("customer_name", DataManager.getInstance().userDetail?.name ?: "")
                param(
                    "customer_mobile_number",
                    DataManager.getInstance().userDetail?.mobileNo ?: ""
                )
                param(
                    "customer_user_detail",
                    DataManager.getInstance().userDetail.toString()
                )
                param("cart_amount", cartPrice.toString())
                param("deliveryType", deliveryType)
                param(
                    "delivery_address",
                    DataManager.getInstance().userDeliveryAddress.toString()
                )

                param("customer_email", DataManager.getInstance().userDetail?.email.toString())
                param("Corporate_OfferID", sCorporateCouponId.toString())
                param("discountValueNewAPI", discountValueNewAPI.toString())
                param("paymentMode", paymentMode.capitalize())
                param("selectedWalletAmount", selectedWalletAmount.toString())
            }
            // Same request as hitUserOrderApi, with the corporate coupon id in the coupon slot.
            if (isInternetAvailable()) {
                showProgressDialog(false)
                GlobalScope.launch {
                deliveryOptionsViewModel.sendDeliveryOptionData(
                    DataManager.getInstance().userDetail,
                    DataManager.getInstance().database.cartDao().getAllCartItems(),
                    cartPrice, deliveryType, DataManager.getInstance().userDeliveryAddress,
                    timeSlotModel,
                    sCorporateCouponId!!,
                    discountValueNewAPI.toString(),
                    paymentMode.capitalize(),
                    selectedWalletAmount,
                    isAgreeValue,
                    comboOfferId,
                    totalDiscout,
                    storeID,
                    refcode,
                    type,
                    deliveryCharges,
                    DeliverGstpercentage
                )
            }
            } else {
                showToastShort(getString(R.string.no_internet))
            }

    }
    /**
     * A payable amount of exactly 0 hides the options and switches to veCash. Any other amount,
     * e.g. 0.01, shows them and selects card or cash by cod.
     */
    private fun checkForEmptyAmount(payableAmount: Float) {
        if (payableAmount == 0.0f){
            location_radio_group.visibility = View.GONE
            tv_payment_options.visibility = View.GONE
            paymentMode = "veCash"

        } else {
            // Setting isChecked also fires onCheckedChanged, which writes the same mode again.
            if(!cod) {
                paymentMode = "card"
                pay_cod.isChecked = false
                pay_credit_debit.isChecked = true
            }
            else{
                paymentMode = "cash"
                pay_cod.isChecked = true

            }
            location_radio_group.visibility = View.VISIBLE
            tv_payment_options.visibility = View.VISIBLE
        }
    }

    /**
     * Same steps as checkForEmptyAmount for the same input.
     */
    private fun checkForEmptyAmount1(payableAmount: Float) {
        if (payableAmount == 0.0f){
            location_radio_group.visibility = View.GONE
            tv_payment_options.visibility = View.GONE
            paymentMode = "veCash"

        } else {
            if(!cod) {
                paymentMode = "card"
                pay_cod.isChecked = false
                pay_credit_debit.isChecked = true
            }
            else{
                paymentMode = "cash"
                pay_cod.isChecked = true

            }
            location_radio_group.visibility = View.VISIBLE
            tv_payment_options.visibility = View.VISIBLE
        }
    }

    /**
     * Handles results from the coupon screen (COUPON) and a Paytm result delivered as an activity
     * result (paytmResponseCode).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == COUPON) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (!tv_free_item.isChecked) {
                    Handler().postDelayed({}, 50)
                }
                // A new coupon resets the wallet-check flag and restores the default payment mode
                // for cod.
                isFirstWalletCheck = false

                if(!cod) {
                    pay_cod.isChecked = false
                    pay_credit_debit.isChecked = true

                }

                else {
                    pay_cod.isChecked = true
                }
            } else if (resultCode == 7) {
                // Result code 7 carries a corporate coupon: the wallet box is cleared, the default
                // mode is restored, and the discount, code and coupon id are kept for
                // hitCorporateCouponOrderApi.
                isFirstWalletCheck = false
                checkbox_wallet.isChecked = false
                if(!cod) {
                    pay_cod.isChecked = false
                    pay_credit_debit.isChecked = true
                }

                else {
                    pay_cod.isChecked = true
                }
                sMaxdiscountValueNewAPI = data?.getStringExtra("CorporateDiscount")
                sCouponCode = data?.getStringExtra("couponcode")
                sCorporateCouponId = data?.getStringExtra("couponId")

            }
        } else if (requestCode == paytmResponseCode) {
            // A null intent is ignored. A non-empty response is parsed as JSON and reported
            // through sendPaymentSatus, and an empty one goes to the summary.
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("response"))) {
                    if (className.isNotEmpty() && className == getString(R.string.txt_myorderactivity)) {
                        sendPaymentSatus(
                            deliveryOptionsViewModel.onPaymentSuccessPaytm(
                                JSONObject(data.getStringExtra("response")),
                                ids, paymentMode.capitalize()
                            )
                        )
                    } else {
                        sendPaymentSatus(
                            deliveryOptionsViewModel.onPaymentSuccessPaytm(
                                JSONObject(data.getStringExtra("response")),
                                ids, paymentMode.capitalize()
                            )
                        )
                    }
                } else {
                    moveToOrderSummary(orderSummaryNewData)
                }
            }
        }
    }

    /**
     * Shared by the Paytm and Razorpay success paths; the reply arrives on
     * sendPaytmStatusLiveData, which opens the summary.
     */
    private fun sendPaymentSatus(paytmStatusModel: PaytmStatusModel) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            deliveryOptionsViewModel.sendPaytmStatus(paytmStatusModel)
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Clears offer, coupon, wallet and delivery-time state, empties the cart, opens the matching
     * summary screen, logs, broadcasts a product-list refresh and closes with RESULT_OK.
     */
    private fun moveToOrderSummary(orderData: CommonResponse<OrderSummeryNewModel>) {
        orderSummaryNewData = orderData
        try {
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            // The three combo keys that initViews reads are removed, so the next order starts
            // without the offer.
            val editor = sharedPreferences.edit()
            editor.remove("offerId").commit()
            editor.remove("comboPrice").commit()
            editor.remove("totalDiscount").commit()
            editor.commit()
            editor.apply();
            modelPreferencesManager.putBoolean("couponApplied", false)
            modelPreferencesManager.putBoolean("walletApplied", false)
            modelPreferencesManager.putString("couponSelectedId", "")
            var arrayList: ArrayList<DeliverySelectedDateTimeModel> = ArrayList()
            modelPreferencesManager.setDeliveryTime(arrayList)
            // The cart is emptied in a background coroutine that is not awaited, so the summary
            // screen is started without waiting for it.
            GlobalScope.launch {
                DataManager.getInstance().database.cartDao().emptyCartData()
            }
            // The newOrderSummary extra routes by caller. A value that matches neither case starts
            // nothing, yet the screen still finishes below.
            if (intent.hasExtra("newOrderSummary")) {
                if (intent.getStringExtra("newOrderSummary") == "newordersummary") {
                    Log.e("inside_newsummary", "newsummary_update:- " + intent.getStringExtra("orderId"))
                    // The intent inside this initializer is still the activity's intent, since the
                    // new local is not in scope until its declaration ends; the same holds in the
                    // branches below.
                    var intent = Intent(this, MyOrderNewSummary::class.java)
                        .putExtra("paymentId", intent.getStringExtra("orderId"))
                        .putExtra("classname","myOrderClass")
                        .putExtra("cod", cod)
                        .putExtra("year", Year)
                        .putExtra("month", Month)
                        .putExtra("days", Days)
                        .putExtra("couponId",couponSelectedId)
                        .putExtra("class_source","myOrderClass")
                    startActivity(intent)
                } else if (intent.getStringExtra("newOrderSummary") == getString(R.string.txt_myorderactivity)) {
                    // isOrderUpdated picks the original-summary screen. Both screens here need the
                    // requestId extra, whose cast to String throws if it is missing.
                    if (intent.getBooleanExtra("isOrderUpdated", false)) {
                        Log.e("inside_newsummary", "origibnalsummary_update:- " + intent.getStringExtra("orderId"))
                        var intent = Intent(this, MyOrignalOrderSummary::class.java)
                            .putExtra("classname", "myOrderClass")
                            .putExtra("class_source","myOrderClass")
                            .putExtra("couponId",couponSelectedId)
                            .putExtra("requestId", intent.getStringExtra("requestId") as String)
                        startActivity(intent)
                    } else {
                        Log.e("inside_newsummary", "summary_update:- " + intent.getStringExtra("orderId"))
                        var intent = Intent(this, MyOrderSummary::class.java)
                            .putExtra("classname", "myOrderClass")
                            .putExtra("requestId", intent.getStringExtra("requestId") as String)
                            .putExtra("cod", cod)
                            .putExtra("year", Year)
                            .putExtra("month", Month)
                            .putExtra("days", Days)
                            .putExtra("couponId",couponSelectedId)
                            .putExtra("class_source","myOrderClass")
                        startActivity(intent)
                    }
                }
            } else {
                // Without the extra, routing uses the first order: a non-empty grpId opens the
                // group summary, otherwise isOrderUpdated picks the original or the plain summary.
                // result, grpId and isOrderUpdated are asserted non-null.
                if (orderSummaryNewData.data?.result?.get(0)?.grpId!!.isNotEmpty()) {
                    Log.e("inside_newsummary", "newsummary_nelse:- " + orderSummaryNewData.data?.result?.get(0)?.grpId)
                    var intent = Intent(this, MyOrderNewSummary::class.java)
                        .putExtra("paymentId", orderSummaryNewData.data?.result?.get(0)?.grpId)
                        .putExtra("classname","myOrderClass")
                        .putExtra("cod", cod)
                        .putExtra("year", Year)
                        .putExtra("month", Month)
                        .putExtra("days", Days)
                        .putExtra("couponId",couponSelectedId)
                        .putExtra("class_source","myOrderClass")
                    startActivity(intent)
                } else {
                    if (orderSummaryNewData.data?.result?.get(0)?.isOrderUpdated!!) {
                        Log.e("inside_newsummary", "originalsummary_else:- " + orderSummaryNewData.data?.result?.get(0)?.grpId)
                        var intent = Intent(this, MyOrignalOrderSummary::class.java)
                            .putExtra("classname", "myOrderClass")
                            .putExtra("class_source","myOrderClass")
                            .putExtra("couponId",couponSelectedId)
                            .putExtra("requestId", orderSummaryNewData.data?.result?.get(0)?.requestId)
                        startActivity(intent)
                    } else {
                        Log.e("inside_newsummary", "ordersummary_else:- " + orderSummaryNewData.data?.result?.get(0)?.grpId)
                        // Only this route tags the caller as myPaymentClass; the others use
                        // myOrderClass.
                        var intent = Intent(this, MyOrderSummary::class.java)
                            .putExtra("classname", "myPaymentClass")
                            .putExtra("requestId", orderSummaryNewData.data?.result?.get(0)?.requestId)
                            .putExtra("cod", cod)
                            .putExtra("year", Year)
                            .putExtra("month", Month)
                            .putExtra("days", Days)
                            .putExtra("couponId",couponSelectedId)
                            .putExtra("class_source","myPaymentClass")
                        startActivity(intent)
                    }
                }
            }
            val weeklyEvents = mapOf(
                "Name" to DataManager.getInstance().userDetail?.name,
                "Number" to DataManager.getInstance().userDetail?.mobileNo,
                "Email" to DataManager.getInstance().userDetail?.email,
                "Order Id" to orderId,
                "Order amount" to orderSummaryNewData.data?.summaryCalculation?.totalPrice
            )
            CleverTapAPI.getDefaultInstance(this)?.pushEvent("Order Successfully Placed",weeklyEvents)
            // Same local broadcast action that onDeleteAddressChangeCartItemsCheck sends after
            // removing items.
            val refreshIntent = Intent("brodcastProductListApi")
            LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent)

            // If anything above throws, the catch skips this, and the activity stays open. The
            // payment mode goes back to a caller that records it (CompleteMyOrderActivity).
            setResult(Activity.RESULT_OK, Intent().putExtra("paymentMode", paymentMode))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Collects the items that are out of stock. Example: 5 products, 2 out of stock, 3 of them
     * in-stock combos -> inStockItems = 3, 3 - 3 = 0, so the combos are queued for removal too.
     */
    private fun onProductOutOfStock(deliveryProducts: List<DeliveryProductRes>) {
        // The attempt stops here, so Proceed is re-enabled for use after the dialog.
        btn_proceed_to_pay.isEnabled = true
        cartRemoveItems.clear()
        for (i in deliveryProducts.indices){
            if (!deliveryProducts[i].availbleInStock) {
                cartRemoveItems.add(deliveryProducts[i])
            }
        }
        // inStockItems counts every in-stock product, combos included. count is the number of
        // in-stock combos, so the difference is the number of in-stock non-combo products.
        val inStockItems = (deliveryProducts.size - cartRemoveItems.size)
        var count = 0
        deliveryProducts.forEach {
            if(it.productType == "comboOffer" && it.availbleInStock){
                count++
            }
        }
        // Only combo offers would remain, so they are removed as well
        if((inStockItems-count) <= 0){
            deliveryProducts.forEach {
                if(it.productType == "comboOffer"){
                    // The prefix is written into the shared product object, so the id later passed
                    // to deleteCart carries it, and onDeleteAddressChangeCartItemsCheck uses it to
                    // clear the offer preferences.
                    it.productId = "Combo-"+it.productId
                    cartRemoveItems.add(it)
                }
            }
        }
        // This activity is passed as the dialog's callback, so the removal choices come back to
        // the overrides below.
        CartItemStockoutRemoveDialog(this, cartRemoveItems, this).show()
    }

    /**
     * Deletes each queued product in its own background coroutine; a combo entry also clears the
     * stored offer, coupon, wallet and delivery-time state.
     */
    override fun onDeleteAddressChangeCartItemsCheck() {
        for (i in cartRemoveItems.indices) {
            // Each coroutine reads cartRemoveItems at its own index after the loop has moved on,
            // and none of them is awaited.
            GlobalScope.launch {
                val productId = cartRemoveItems[i].productId
                if (productId != null) {
                    if(cartRemoveItems[i].productId?.startsWith("Combo-") == true){
                        val sharedPreferences: SharedPreferences =
                            getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.remove("offerId").commit()
                        editor.remove("comboPrice").commit()
                        editor.remove("totalDiscount").commit()
                        editor.commit()
                        editor.apply()
                        modelPreferencesManager.putBoolean("couponApplied", false)
                        modelPreferencesManager.putBoolean("walletApplied", false)
                        modelPreferencesManager.putString("couponSelectedId", "")
                        var arrayList: ArrayList<DeliverySelectedDateTimeModel> = ArrayList()
                        modelPreferencesManager.setDeliveryTime(arrayList)
                    }
                    DataManager.getInstance().database.cartDao().deleteCart(productId)
                }
            }
        }
        // The refresh broadcast is delayed 500 ms on the main looper to give the deletions time to
        // run; it is not sequenced after them.
        Handler(Looper.getMainLooper()).postDelayed({
            val refreshIntent = Intent("brodcastProductListApi")
            LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent)
        },500)
        // Closes with RESULT_CANCELED and an empty backpressedPayment, which a caller can tell
        // apart from the "back" sent by onBackPressed.
        onBackPressedCart()
    }

    /**
     * Cancelling the stock-out dialog leaves the screen the same way as the back button.
     */
    override fun onCancelPressedDialog() {
        onBackPressed()
    }

    fun onBackPressedCart() {
        var returnIntent = Intent()
        returnIntent.putExtra("backpressedPayment", "")
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

    /**
     * Back always closes the screen with RESULT_CANCELED and backpressedPayment set to "back".
     */
    override fun onBackPressed() {
        var returnIntent = Intent()
        returnIntent.putExtra("backpressedPayment", "back")
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

    /**
     * Layout whose views onCreate looks up.
     */
    override fun getResourceId(): Int = R.layout.activity_payment

    /**
     * A Razorpay failure or cancel still opens the summary of the order already created, using the
     * last stored response.
     */
    override fun onPaymentError(errorCode: Int, errorDescription: String?) {
        moveToOrderSummary(orderSummaryNewData)

       }


    /**
     * onCancel and onSubmit belong to an implemented callback interface and do nothing here.
     */
    override fun onCancel(alert: View, text: String, tag: Int) {

    }

    override fun onSubmit(alert: View, text: String, tag: Int) {

    }

    /**
     * Both branches send the same status: ids, the capitalized mode and the Razorpay payment id,
     * which is asserted non-null.
     */
    override fun onPaymentSuccess(paymentID: String?) {
        if (className.isNotEmpty() && className == getString(R.string.txt_myorderactivity)) {
            sendPaymentSatus(
                deliveryOptionsViewModel.onPaymentSuccess(
                    ids, paymentMode.capitalize(),
                    paymentID!!
                )
            )
        } else {
            sendPaymentSatus(
                deliveryOptionsViewModel.onPaymentSuccess(
                    ids, paymentMode.capitalize(),
                    paymentID!!
                )
            )
        }
    }

    /**
     * Shows the server's price-change message with only the review action visible, since the
     * continue action is hidden. Review closes this screen with RESULT_CANCELED.
     */
    fun priceDifferentDialog(message: String) {
        try {
            val priceDifferentDialog = Dialog(this)
            // Touches outside do not close it, but the back key still can, since the dialog stays
            // cancelable.
            priceDifferentDialog.setCanceledOnTouchOutside(false)
            priceDifferentDialog.setContentView(R.layout.layout_price_difference)
            val tv_info = priceDifferentDialog.findViewById<AppCompatTextView>(R.id.tv_detail)
            val tv_no = priceDifferentDialog.findViewById<AppCompatTextView>(R.id.tv_no)
            val tv_yes = priceDifferentDialog.findViewById<AppCompatTextView>(R.id.tv_yes)
            tv_info.text = message
            tv_no.text = getString(R.string.txt_continue)
            tv_no.visibility = View.GONE
            tv_yes.text = getString(R.string.txt_review)
            // Continue marks the order as agreed and resends it with the same coupon and discount.
            tv_no.setOnClickListener {
                priceDifferentDialog.dismiss()
                isAgreeValue = true
                hitUserOrderApi(couponSelectedId, discountValueNewAPI)
            }
            // Review closes the activity with the empty backpressedPayment marker and clears the
            // agreement flag.
            tv_yes.setOnClickListener {
                onBackPressedCart()

                priceDifferentDialog.dismiss()
                isAgreeValue = false

            }
            priceDifferentDialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * After the base handling, 409 (price changed) opens the price dialog and 400 shows the
     * message. Both re-enable Proceed; any other code leaves the button as it is.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        when (failureResponse.errorCode) {
            409 -> {
                // show price difference dialog
                btn_proceed_to_pay.isEnabled = true
                priceDifferentDialog(failureResponse.errorMessage.toString())
                enterCorporateAmount?.dismiss()

            }


            400 -> {
                btn_proceed_to_pay.isEnabled = true
                Toast.makeText(this, "" + failureResponse.errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }


}
