/*
 * Shows the cart's delivery address and one row of delivery time slots per slot group, lets the
 * user pick a date and slot for a group in a bottom sheet, and on proceeding may reapply a stored
 * combo offer, checks the pincode's minimum cart value and opens the payment screen with the
 * chosen slots. Control starts in onCreate: hitCurrentTimeAPI sets the calendars to server time,
 * then setCurrentDateAndTime calls hitTimeslotActivity, which fills dummyGroupSlots for the inner
 * TimeSlotAdapter. Binding each row records a default selection per group in timeSlotModel and
 * sets the isTimeSlotAvailable and isNoTimeSlot flags that gate the proceed button. A bottom-sheet
 * choice sets type, calenderType and isCalenderOpen, replaces that group's entry in timeSlotModel
 * and refetches only that group, so a single row is swapped. Item deletions from the item dialog
 * lower cartPrice and itemCount; the update-cart observer resets slot state and restarts the
 * timestamp-then-slots chain.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.app.Activity
import android.app.Dialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.DeliveryItemDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.TimestampModel
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.cart.MinimumCartResponse
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.model.deliveryoption.TimeSlotResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.cart.CartViewModel
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Besides click handling, this screen answers the item dialog and slot callbacks through
 * callUpdateCart, onDeletePriceCartSingle, onClickBottomSheet and onClickTimeslotActivity, all
 * overridden below.
 */
class DeliveryOptionsActivity : BaseActivity(), View.OnClickListener, DeliveryItemCallback,
    DeliveryClickInterface {

    /**
     * Cart lines from the latest update-cart response; cleared and refilled on each emission of
     * the observer set up in listener().
     */
    private val cartListViaApi = ArrayList<CartResponseData>()
    /**
     * Rows returned by saveCartDataIntoDB after each cart update; replaced, not appended, on each
     * emission.
     */
    private val cartAddedItem = ArrayList<CartTable>()
    /**
     * Group name of the slot last chosen in the bottom sheet. hitTimeslotActivity treats an empty
     * value as a full load of all groups and a non-empty one as a reply for that single group.
     */
    private var type = ""
    /**
     * Holds the same group name as type; the adapter uses it to look up the chosen entry in
     * timeSlotModel once isCalenderOpen is true.
     */
    private var calenderType = ""

    /**
     * These three start at device time in initVariables and are overwritten with server time when
     * hitCurrentTimeAPI succeeds; dateCalender then supplies Year_current, Month_current and
     * Days_current.
     */
    private lateinit var dateCalender: Calendar
    private lateinit var timeCalender: Calendar
    private lateinit var todayCalender: Calendar
    private lateinit var mCartViewModel: CartViewModel
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Server time when the timestamp call succeeds, otherwise the device time from initVariables;
     * passed to payment as "currentTime".
     */
    private var currentTimeMillis: Long = 0
    /**
     * elapsedRealtime of the last proceed tap that got past the debounce check.
     */
    private var mLastClickTime: Long = 0

    /**
     * Cart rows read from Room on a background coroutine; shown by DeliveryItemDialog and counted
     * into itemCount.
     */
    private val deliveryItemList = ArrayList<CartTable>()

    private lateinit var deliveryoption_address: AppCompatTextView
    private lateinit var btn_change_delivery: AppCompatTextView
    private lateinit var tv_delivery_address: AppCompatTextView
    private lateinit var btn_view_items: AppCompatTextView
    private lateinit var time_slot_recycler: RecyclerView
    private lateinit var checkbox_asap: AppCompatCheckBox
    private lateinit var checkbox_schedule: AppCompatCheckBox
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var btn_proceed_to_pay: AppCompatButton
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var tv_delivery_time:AppCompatTextView

    /**
     * Wraps dummyGroupSlots by reference, so changes made to that list become visible once a
     * notify call is made.
     */
    private lateinit var slotAdapter: TimeSlotAdapter
    /**
     * Sent to payment as "deliveryType". Both assignments in this class set the same non-empty
     * value, so the non-empty check on proceed passes once onCreate has run.
     */
    private var deliveryType = ""
    /**
     * Set in setSelectedTimeAndDate to the formatted time of timeBottomCalender.
     */
    private var scheduleTimeDailogText = "0"
    /**
     * Starts from the "cartAmount" extra and drops by each deleted item's amount; compared with
     * the minimum cart value and forwarded to payment.
     */
    private var cartPrice = 0F
    /**
     * Comes from the "cod" extra, true when absent, and is forwarded to payment unchanged.
     */
    private var cod = true
    private var pincode: String? = null
    /**
     * Number of Room cart rows; each deletion lowers it by one, and reaching 0 triggers the
     * empty-cart flow.
     */
    private var itemCount: Int = 0
    private var availabilityType: String = ""
    private var list: Array<String>? = null
    /**
     * Slot groups shown by the adapter; after each fill they are deduplicated by groupName,
     * keeping the first occurrence.
     */
    private val dummyGroupSlots = ArrayList<GroupsItem>()
    private val TimeValueBottomArrayList = ArrayList<String>()
    /**
     * The selected slot per group: one entry per groupName, added by the adapter on first bind and
     * replaced in place by a bottom-sheet choice; a deduplicated copy goes to payment as
     * "scheduleTime".
     */
    private val timeSlotModel = ArrayList<TimeSlotDataModel>()

    companion object {
        // Request code for AddressActivity; the payment screen uses the literal 600 instead.
        private const val REQUEST_ADDRESS = 2
    }

    override fun getResourceId(): Int {
        return R.layout.activity_delivery_option
    }

    /**
     * Order matters: views are bound before initViews and the click setup use them, initVariables
     * creates the lateinit calendars before hitCurrentTimeAPI's callbacks write to them, and the
     * observer is registered before any cart update can emit. The progress dialog shown here is
     * hidden by every outcome of the timestamp call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this activity; BaseActivity's generic error and failure
        // observers receive its failures.
        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        deliveryoption_address = findViewById<AppCompatTextView>(R.id.deliveryoption_address)
        btn_change_delivery = findViewById<AppCompatTextView>(R.id.btn_change_delivery)
        tv_delivery_address = findViewById<AppCompatTextView>(R.id.tv_delivery_address)
        btn_view_items = findViewById<AppCompatTextView>(R.id.btn_view_items)
        time_slot_recycler = findViewById<RecyclerView>(R.id.time_slot_recycler)
        checkbox_asap = findViewById<AppCompatCheckBox>(R.id.checkbox_asap)
        checkbox_schedule = findViewById<AppCompatCheckBox>(R.id.checkbox_schedule)
        iv_back_btn = findViewById<AppCompatImageView>(R.id.iv_back_btn)
        btn_proceed_to_pay = findViewById<AppCompatButton>(R.id.btn_proceed_to_pay)
        toolbar_heading = findViewById<AppCompatTextView>(R.id.toolbar_heading)
        tv_delivery_time=findViewById<AppCompatTextView>(R.id.tv_delivery_time)
        initVariables()
        setUpToolBar()
        val sharedpreferences: SharedPreferences = getSharedPreferences(
            "YOUR_PREF_NAME",
            Context.MODE_PRIVATE
        )
        sharedpreferences.getFloat("comboPrice", 0F)
        sharedpreferences.getString("offerId", "")

        // Missing extras give a cart amount of 0 and a null pincode.
        cartPrice = intent.getFloatExtra("cartAmount", 0F)
        pincode = intent.getStringExtra("pincode")
        deliveryType = "scheduleDevlivery"
        initViews()
        listener()
        setUpClickListeners()
        showProgressDialog(false)
        hitCurrentTimeAPI()
    }

    /**
     * Each emission means the server cart changed. type, isCalenderOpen and both slot lists are
     * reset so the next hitTimeslotActivity takes the full-load branch and appends groups to an
     * empty list. The call is wrapped in try, and an exception while registering is swallowed.
     */
    private fun listener() {
        try {
            mCartViewModel.updateCartApi().observe(this, Observer {
                hideProgressDialog()
                DataManager.instance.setcartApiHit(false)
                cartListViaApi.clear()
                cartAddedItem.clear()
                // A missing data or cart leaves cartListViaApi empty, so saveCartDataIntoDB
                // receives an empty list.
                if (it.data != null && it.data!!.cart != null) {
                    cartListViaApi.addAll(it.data!!.cart!!)
                }

                cartAddedItem.addAll(mCartViewModel.saveCartDataIntoDB(cartListViaApi))
                isCalenderOpen = false
                type = ""
                // These lists must be empty before the refetch because the full-load branch only
                // appends.
                dummyGroupSlots.clear()
                timeSlotModel.clear()
                hitCurrentTimeAPI()
            })
        } catch (e: Exception) {
        }
    }
    /**
     * False until the bottom-sheet submit sets it to true; only the update-cart observer sets it
     * back to false. It chooses the branch in hitTimeslotActivity and how the adapter fills each
     * row's slot text.
     */
    private var isCalenderOpen: Boolean = false
    /**
     * Only logs; the list argument is not used.
     */
    override fun onClickBottomSheet(list: ArrayList<String>) {
        Log.e("inside_delivery", "on bottomsheet")

    }

    /**
     * Forwards the picked date straight to the slot fetch.
     */
    override fun onClickTimeslotActivity(year: Int, month: Int, day: Int) {
        Log.e("inside_delivery", "on hit timeslot")
        hitTimeslotActivity(year, month, day)

    }

    /**
     * These three are separate from the adapter's fields of the same names; assignments inside
     * TimeSlotAdapter go to the adapter's own copies. Here they feed the analytics date string and
     * the CleverTap schedule text.
     */
    private var Year: Int = 0
    private var Month: Int = 0
    private var Days: Int = 0
    /**
     * Copied from dateCalender before the first slot fetch; Month_current is the zero-based
     * Calendar.MONTH value, and all three go to payment as year, month and days.
     */
    private var Year_current: Int = 0
    private var Month_current: Int = 0
    private var Days_current: Int = 0

    private var DayAdd: Int = 0
    private var calAdd: Int = 0
    /**
     * Day of month last picked in the bottom-sheet date picker.
     */
    private var dayselected: Int = 0
    /**
     * Patterns give, for example, "07 Mar, Thu" for sheet labels, "07/03/…" style dd/MM/yyyy for
     * the timestamp strings, and "02:30 PM" for times, all in the default locale.
     */
    private lateinit var customDateBottomFormat: SimpleDateFormat
    private lateinit var dateBottomFormat: SimpleDateFormat
    private lateinit var timeBottomFormat: SimpleDateFormat

    /**
     * Replaced whenever the sheet opens or its date picker opens. After the picker is set up it
     * holds the maximum allowed date until a date is picked. setSelectedTimeAndDate reads year,
     * month and day from it, so a submit with no pick uses today plus startDate.
     */
    private lateinit var dateBottomCalender: Calendar
    private lateinit var timeBottomCalender: Calendar
    private lateinit var todayBottomCalender: Calendar
    private var currentTimeMillisBottom: Long = 0
    /**
     * Only the adapter assigns it, always to true, when a bound row has at least one enabled slot;
     * while false, proceed shows a message or the login dialog.
     */
    private var isTimeSlotAvailable: Boolean = false
    /**
     * Set by the adapter when a bound row has every slot disabled; callUpdateCart and item
     * deletion clear it. While true, proceed shows "Delete some of the products".
     */
    private var isNoTimeSlot: Boolean = false

    /**
     * Device time serves as the fallback: hitCurrentTimeAPI overwrites todayCalender,
     * dateCalender, timeCalender and currentTimeMillis on success, but the bottom-sheet calendars
     * and currentTimeMillisBottom keep device time.
     */
    private fun initVariables() {
        todayCalender = Calendar.getInstance()
        dateCalender = Calendar.getInstance()
        timeCalender = Calendar.getInstance()

        customDateBottomFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
        dateBottomFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        timeBottomFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

        todayBottomCalender = Calendar.getInstance()
        dateBottomCalender = Calendar.getInstance()
        timeBottomCalender = Calendar.getInstance()

        currentTimeMillisBottom = System.currentTimeMillis()
        currentTimeMillis = System.currentTimeMillis()
    }

    /**
     * Guests (empty userId) get no change-address button and a login hint instead of the address
     * type; a saved delivery address with a non-empty address overrides the profile address shown
     * first.
     */
    private fun initViews() {
        cod = intent.getBooleanExtra("cod", true)

        deliveryoption_address.text = DataManager.instance.userDetail?.addresses?.address
        val userId = DataManager.instance.userId
        if (userId.isNullOrEmpty()) {
            btn_change_delivery.visibility = View.GONE
            tv_delivery_address.text = "You need to be login to avail time slots"
        } else {
            btn_change_delivery.visibility = View.VISIBLE
            tv_delivery_address.text = String.format(
                resources.getString(
                    R.string.s_deliver_to_home,
                    "${DataManager.instance.userDetail?.addresses?.addressType?.capitalize()}"
                )
            )
        }

        if (!DataManager.instance.userDeliveryAddress?.address.isNullOrEmpty()) {
            // Kotlin templates print a null houseNo or landmark as "null" in this header.
            deliveryoption_address.text =
                "${DataManager.instance.userDeliveryAddress?.houseNo}, ${DataManager.instance.userDeliveryAddress?.address}, ${DataManager.instance.userDeliveryAddress?.landmark}"
            tv_delivery_address.text = String.format(
                resources.getString(
                    R.string.s_deliver_to_home,
                    "${DataManager.instance.userDeliveryAddress?.addressType?.capitalize()}"
                )
            )
        }

        // The Room query runs on a background coroutine, so deliveryItemList and itemCount are
        // filled off the main thread.
        GlobalScope.launch {
            deliveryItemList.addAll(DataManager.instance.database.cartDao().getAllCartItems())
            itemCount = deliveryItemList.size
        }
        // The label reads itemCount 30 ms later, showing whatever value the coroutine has stored
        // by then.
        Handler().postDelayed({

            btn_view_items.text = "View ${itemCount} Items"
        }, 30)

        time_slot_recycler.setHasFixedSize(true)
        time_slot_recycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter receives dummyGroupSlots by reference and this activity for writing flags,
        // timeSlotModel and the proceed button state.
        slotAdapter = TimeSlotAdapter(this, dummyGroupSlots, this)
        time_slot_recycler.adapter = slotAdapter
    }

    /**
     * Every listener routes to onClick, which dispatches on the view id.
     */
    private fun setUpClickListeners() {
        checkbox_asap.setOnClickListener(this)
        checkbox_schedule.setOnClickListener(this)
        iv_back_btn.setOnClickListener(this)
        btn_view_items.setOnClickListener(this)
        btn_proceed_to_pay.setOnClickListener(this)
        btn_change_delivery.setOnClickListener(this)
    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.delivery_options)
    }

    /**
     * super finishes the screen first; the local broadcast then tells cart screens to refresh,
     * since items may have been deleted here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val cartUpdateIntent = Intent("brodcastCartUPdate")
        LocalBroadcastManager.getInstance(this).sendBroadcast(cartUpdateIntent)
        Log.e("inside_delivery", "insideback:- " + btn_view_items.text)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            // The chosen address comes back in onActivityResult under REQUEST_ADDRESS.
            R.id.btn_change_delivery -> {
                startActivityForResult(
                    AddressActivity.newInstance(this,"deliveryAdd"),
                    REQUEST_ADDRESS
                )
            }
            R.id.btn_view_items -> {
                if (isInternetAvailable()) {
                    // The dialog gets the live item list and cartPrice and calls back into this
                    // activity for deletions and cart updates.
                    DeliveryItemDialog(this, deliveryItemList, cartPrice, this).show()
                } else {
                    runOnUiThread { showToastShort(getString(R.string.no_internet)) }
                }
            }
            // Checks run in this order: debounce, slot availability, login, the no-slot flag, then
            // the combo path or the direct minimum-cart check.
            R.id.btn_proceed_to_pay -> {
                // Mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    // For example, taps at 5000 and 5600 ms: the second returns here without
                    // updating mLastClickTime, so a third tap at 6100 ms passes because 6100 −
                    // 5000 = 1100.
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                if (isTimeSlotAvailable) {
                    val userId = DataManager.instance.userId
                    if (!userId.isNullOrEmpty()) {
                        // True when any bound row had all of its slots disabled.
                        if (isNoTimeSlot) {
                            Toast.makeText(
                                applicationContext,
                                "Delete some of the products",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val sharedpreferences: SharedPreferences =
                                getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                            val savedComboPrice: Float = sharedpreferences.getFloat("comboPrice", 0F)
                            val savedOfferId: String? = sharedpreferences.getString("offerId", "")
                            val savedStoreId = sharedpreferences.getString("storeId", "") ?: ""
                            // The combo price is taken off before the combo is reapplied; for
                            // example, a cart of 850 with a stored combo price of 150 sends 700.
                            val totalPrice = cartPrice - savedComboPrice
                            if (!deliveryType.isNullOrEmpty()) {
                                // With a stored offer, the combo is reapplied first and the
                                // minimum-cart check runs only after that call returns status 200.
                                if (!savedOfferId.isNullOrEmpty()) {


                                    hitApplyComboThenCheckMinimumCart(savedStoreId, savedOfferId, totalPrice)

                                } else {
                                    hitMinimumCartValue()
                                }
                            } else {
                                showToastShort(getString(R.string.select_delivery_time))
                            }
                        }
                    } else {
                        LoginDailog(this).show()
                    }
                } else {
                    val userId = DataManager.instance.userId
                    if (!userId.isNullOrEmpty()) {
                        showToastShort("No Time Slot available now")
                    } else {
                        LoginDailog(this).show()
                    }
                }
            }
            // The two checkboxes behave as a radio pair; neither changes deliveryType.
            R.id.checkbox_asap -> {
                checkbox_asap.isChecked = true
                checkbox_schedule.isChecked = false
            }
            R.id.checkbox_schedule -> {
                checkbox_asap.isChecked = false
                checkbox_schedule.isChecked = true
            }
        }
    }

    /**
     * Reapplies the stored combo with the given store, offer and reduced total, passing "false" as
     * the last argument. Only a 200 status continues to hitMinimumCartValue; any other success
     * status stops without a message, while failures and errors show a toast.
     */
    private fun hitApplyComboThenCheckMinimumCart(storeId: String, offerId: String, totalPrice: Float) {
        if (isInternetAvailable()) {
            DataManager.instance.hitGApplyCombo(storeId, offerId, totalPrice, "false")
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(t: ComboApplyiedResponse?) {
                        if (t!!.statusCode == 200) {
                            hitMinimumCartValue()
                        }
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        Toast.makeText(
                            this@DeliveryOptionsActivity,
                            "" + failureResponse.errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(t: Throwable) {
                        showToastLong(" " + t)
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Shows the login prompt with the cancel image, title, text and a "Login" button, and only
     * when the drawable resolves.
     */
    private fun checkGuestUser() {
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_canceled_popup, null)
        if (drawable != null) {
            val title = getString(R.string.login_to_cont)
            val content = getString(R.string.request_login)

            AppUtils.showOkDialogWithImage(
                this@DeliveryOptionsActivity,
                title,
                content,
                drawable,
                "Login",
                true
            )
        }
    }

    /**
     * Central slot fetch. For a logged-in user it disables proceed until the adapter finds an
     * enabled slot and enables it again; guests keep it enabled so a tap reaches the login dialog.
     * The month is passed through as Calendar's zero-based value.
     */
    private fun hitTimeslotActivity(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val userId = DataManager.instance.userId
        if (userId.isNullOrEmpty()) {
            btn_proceed_to_pay.isEnabled = true
        } else {
            btn_proceed_to_pay.isEnabled = false
        }


        if (isInternetAvailable()) {
            var date = ""
            // Day 0 sends an empty date string, which is what the initial load from
            // setCurrentDateAndTime uses; for example, day 7 sends "7".
            if (dayOfMonth != 0) date += "$dayOfMonth" else date += ""
            // With no saved delivery address, toString turns the null pincode into "null".
            DataManager.instance.hitCheckTimeslot(
                DataManager.instance.userDeliveryAddress?.pincode.toString(),
                date,
                monthOfYear,
                year,type
            )
                .enqueue(object : NetworkCallback<TimeSlotResponse>() {
                    override fun onSuccess(t: TimeSlotResponse?) {
                        // Any non-200 status hides the schedule checkbox and shows the no-slot
                        // text in place of rows.
                        if (!(t!!.statusCode == 200)) {
                            tv_delivery_time.text = "No time slots are available now !!"
                            checkbox_schedule.visibility = View.GONE
                            showToastLong("No time slots are available !!")

                        } else {
                            Log.e("inside_deliveryhitva", "tyoe:- " + type)
                            // A non-empty type means this reply is for the single group just
                            // chosen in the sheet.
                            if (type != "" && "" != type) {
                                checkbox_schedule.isChecked = true
                                deliveryType = "scheduleDevlivery"
                                Log.e(
                                    "inside_delivery_loop",
                                    "enable else name:- ${type}, ${isCalenderOpen}"
                                )
                                if (!isCalenderOpen) {
                                    // Adds every returned group except the chosen one, then keeps
                                    // the first group per name. For example, rows [A, B] plus
                                    // returned [A, C] with type B become [A, B, C].
                                    for (item in t.data?.groups!!) {
                                        if (!item.groupName.equals(type)) {
                                            dummyGroupSlots.add(item)
                                        }
                                    }
                                    Log.e(
                                        "inside_delivery_loop",
                                        "dummy size:- " + dummyGroupSlots.size
                                    )

                                    val unique = dummyGroupSlots.distinctBy { it.groupName }
                                    dummyGroupSlots.clear()
                                    dummyGroupSlots.addAll(unique)

                                    Log.e(
                                        "inside_delivery_loop",
                                        "dummy size_below:- " + dummyGroupSlots.size
                                    )
                                    slotAdapter.notifyDataSetChanged()
                                } else {
                                    Log.e("inside_delivery_loop", "open calen:- " + type)
                                    // Finds the chosen group's row and overwrites it with the
                                    // first returned group, on the assumption that the
                                    // single-group request returns that group first;
                                    // notifyItemChanged rebinds just that row.
                                    val groupName = groupExist(dummyGroupSlots, type)
                                    Log.e("inside_delivery_loop", "open calen group:- " + groupName)
                                    if (groupName != null) {
                                        val pos = groupName._id?.let { getGroupPosition(dummyGroupSlots, it) }
                                        Log.e("inside_delivery_loop", "open calen group pos:- " + pos!!)
                                        // A -1 from getGroupPosition leaves the list unchanged.
                                        if(pos != -1){
                                            dummyGroupSlots[pos] = t.data?.groups!![0]
                                            Log.e(
                                                "inside_delivery_loop",
                                                "open calen group size:- " + dummyGroupSlots.size
                                            )
                                            val unique = dummyGroupSlots.distinctBy { it.groupName }
                                            dummyGroupSlots.clear()
                                            dummyGroupSlots.addAll(unique)
                                            Log.e(
                                                "inside_delivery_loop",
                                                "open calen group size below:- " + dummyGroupSlots.size
                                            )
                                            slotAdapter.notifyItemChanged(pos)
                                        }
                                    }
                                }
                            } else {
                                // Empty type means a full load: every returned group is appended,
                                // and callers clear the list beforehand.
                                for (item in t.data?.groups!!) {
                                    dummyGroupSlots.add(item)
                                }
                                slotAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    // A transport or server failure shows the same no-slot state as a non-200
                    // status; onError leaves the screen unchanged.
                    override fun onFailure(failureResponse: FailureResponse) {
                        checkbox_schedule.visibility = View.GONE
                        tv_delivery_time.text = "No time slots are available  !!"
                        showToastLong("No time slots are available !!")
                    }

                    override fun onError(t: Throwable) {
                    }

                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }



    /**
     * Returns the first group whose groupName equals name, or null when none matches.
     */
    fun groupExist(gropuSlot: ArrayList<GroupsItem>, name: String) : GroupsItem? {
        for (item in gropuSlot) {
            if (item.groupName.equals(name)) {
                return item
            }
        }
        return null
    }

    /**
     * Returns the index of the first group whose _id equals id, or -1 when none matches; it never
     * actually returns null despite the nullable type.
     */
    fun getGroupPosition(gropuSlot: ArrayList<GroupsItem>, id: String) : Int? {
        for (item in gropuSlot) {
            if (item._id.equals(id)) {
                return gropuSlot.indexOf(item)
            }
        }
        return -1
    }

    /**
     * Takes one entry per group from timeSlotModel before the request, so the payment screen gets
     * the selections as they stood when proceed was tapped.
     */
    private fun hitMinimumCartValue() {
        var timeslot = timeSlotModel.distinctBy { it.groupName } as ArrayList<TimeSlotDataModel>
        if (isInternetAvailable()) {
            DataManager.instance.hitCheckMinimumCartValueByPincode(
                DataManager.instance.userDeliveryAddress?.pincode.toString()
            ).enqueue(object : NetworkCallback<MinimumCartResponse>() {
                override fun onSuccess(t: MinimumCartResponse?) {
                    hideProgressDialog()
                    // Only a 200 status continues. That path logs a Firebase event with customer
                    // name, mobile, date and time and a Facebook "Schedule" event before opening
                    // payment.
                    if (t!!.statusCode == 200) {

                        var dateIs =
                            "" + Year + "/" + Month + "/" + Days
                        val calenderTo = dateCalender
                        val date = calenderTo.time
                        firebaseAnalytics = FirebaseAnalytics.getInstance(this@DeliveryOptionsActivity)
                        firebaseAnalytics.logEvent("Time_Slot_Selection_Android") {
                            param(
                                "customer_name",
                                "" + DataManager.instance.userDetail?.name
                            )
                            param(
                                "customer_mobilenumber",
                                "" + DataManager.instance.userDetail?.mobileNo
                            )
                            param("date", dateIs)
                            param("Time", date.toString())
                            param(
                                "pincode",
                                "" + DataManager.instance.userDeliveryAddress?.pincode
                            )
                        }

                        AppEventsLogger.newLogger(this@DeliveryOptionsActivity).logEvent("Schedule")

                        // With no data in the reply there is no minimum to check, and payment
                        // opens directly.
                        if (t.data == null) {
                            val calendar = Calendar.getInstance()
                            val mGMTOffset: Int =
                                TimeZone.getDefault().getOffset(calendar.timeInMillis)
                            calendar.add(Calendar.MILLISECOND, mGMTOffset)

                            val sdfTime = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())

                            CleverTapAPI.getDefaultInstance(this@DeliveryOptionsActivity)?.pushEvent(
                                "Delivery Page", mapOf(
                                    "Name" to DataManager.instance.userDetail?.name,
                                    "Number" to DataManager.instance.userDetail?.mobileNo,
                                    "Email" to DataManager.instance.userDetail?.email,
                                    "Order amount" to "" + cartPrice
                                )
                            )
                            // Request code 600 is handled in onActivityResult, which finishes this
                            // screen with the payment result.
                            startActivityForResult(
                                Intent(this@DeliveryOptionsActivity, PaymentActivityV2::class.java)
                                    .putExtra("cartAmount", cartPrice)
                                    .putExtra("deliveryType", deliveryType)
                                    .putExtra("scheduleTime", timeslot)
                                    .putExtra("currentTime", currentTimeMillis)
                                    .putExtra("year", Year_current)
                                    .putExtra("month", Month_current)
                                    .putExtra("days", Days_current)
                                    .putExtra("cod", cod), 600
                            )
                        } else {

                            val minCartDeliveryValue = t.data!!.minCartDeliveryValue!!
                            // cartPrice is rounded to a whole number first. For example, 499.6
                            // becomes 500 and passes a minimum of 500, while 499.4 becomes 499 and
                            // shows the dialog.
                            if (String.format("%.0f", cartPrice).toInt() < minCartDeliveryValue) {
                                showOkDialog(
                                    "",
                                    "Minimum cart value should be ₹$minCartDeliveryValue"
                                )
                            } else {
                                CleverTapAPI.getDefaultInstance(this@DeliveryOptionsActivity)
                                    ?.pushEvent(
                                        "Delivery Page", mapOf(
                                            "Name" to DataManager.instance.userDetail?.name,
                                            "Number" to DataManager.instance.userDetail?.mobileNo,
                                            "Email" to DataManager.instance.userDetail?.email,
                                            "Order amount" to "" + cartPrice,
                                            "Date of schedule with timeslot" to "" + Days + "/" + Month + "/" + Year + "+" + timeslot[0].groupTime
                                        )
                                    )
                                startActivityForResult(
                                    Intent(
                                        this@DeliveryOptionsActivity,
                                        PaymentActivityV2::class.java
                                    )
                                        .putExtra("cartAmount", cartPrice)
                                        .putExtra("deliveryType", deliveryType)
                                        .putExtra("scheduleTime", timeslot)
                                        .putExtra("currentTime", currentTimeMillis)
                                        .putExtra("year", Year_current)
                                        .putExtra("month", Month_current)
                                        .putExtra("days", Days_current)
                                        .putExtra("cod", cod), 600
                                )
                            }

                        }

                    }

                }

                // Failures and errors of the minimum-cart call leave the screen as it is, with no
                // message.
                override fun onFailure(failureResponse: FailureResponse) {
                }

                override fun onError(t: Throwable) {
                }

            })


        } else {
            showToastShort(getString(R.string.no_internet))
        }




    }

    /**
     * Shows a plain dialog with the given title and text; OK or a tap outside closes it, and any
     * exception while building it is only printed.
     */
    fun showOkDialog(title: String, desc: String) {
        try {
            val dialog1 = Dialog(this)
            dialog1.setCanceledOnTouchOutside(true)
            dialog1.setContentView(R.layout.ok_dialog_with_image)
            val txt_title: AppCompatTextView = dialog1.findViewById<AppCompatTextView>(R.id.txt_title)
            val txt_content: AppCompatTextView = dialog1.findViewById<AppCompatTextView>(R.id.txt_content)
            val btn_ok: AppCompatButton = dialog1.findViewById<AppCompatButton>(R.id.btn_ok)
            txt_title.text = title
            txt_content.text = desc
            btn_ok.setOnClickListener(View.OnClickListener {
                dialog1.cancel()
            })
            dialog1.show()
        } catch (ef: Exception) {
            ef.printStackTrace()
        }

    }

    /**
     * Being an inner class, it reads the activity's isCalenderOpen directly and writes activity
     * state through deliveryClickInterface: the two slot flags, the proceed button and
     * timeSlotModel. slotpos is the spinner position in whichever sheet was used last, shared by
     * all rows.
     */
    inner class TimeSlotAdapter(val context:Context,val slotList: List<GroupsItem>,val deliveryClickInterface: DeliveryOptionsActivity): RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        var slotpos = 0

        /**
         * These shadow the activity's Year, Month and Days inside the adapter.
         */
        private var Days: Int = 0
        private var Year: Int = 0
        private var Month: Int = 0
        private lateinit var dateFormat: SimpleDateFormat
        private lateinit var customDateFormat: SimpleDateFormat
        private lateinit var dateCalender: Calendar
        /**
         * Each bind appends the ids of enabled slots, so rebinding a row adds its ids again.
         */
        private val SlotIdArrayList = ArrayList<String>()
        inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val txt_slot_title = view.findViewById<AppCompatTextView>(R.id.txt_slot_title)
            val main_time_slot_view = view.findViewById<RelativeLayout>(R.id.main_time_slot_view)
            val txt_slot_time = view.findViewById<AppCompatTextView>(R.id.txt_slot_time)
            val select_slot = view.findViewById<AppCompatImageView>(R.id.select_slot)
            val rl_time_slot = view.findViewById<RelativeLayout>(R.id.rl_time_slot)
            val rl_time_No_slot = view.findViewById<RelativeLayout>(R.id.rl_time_No_slot)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.time_slot_availibility_layout,parent,false)
            return ViewHolder(view)
        }

        /**
         * The formats and calendar are recreated on every bind, so dateCalender starts at the
         * current device time for each row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            customDateFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
            dateCalender = Calendar.getInstance()
            dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            if(!slotList[position].title.isNullOrEmpty()){
                // Only the first letter is upper-cased, so "MORNING" becomes "Morning".
                holder.txt_slot_title.text =(slotList[position].title!!.substring(0, 1).uppercase()+slotList[position].title!!.substring(1).lowercase())
            }else{
                holder.txt_slot_title.visibility = View.GONE
            }
            var timeValueArrayList = ArrayList<String>()
            try{
                Log.e("inside_delivery","slotsize:- "+slotList[position].slots?.size)
                var slotArrayList: ArrayList<Boolean> = ArrayList()
                // A null slots list throws here; the catch below logs it, leaving the row with
                // only its title set.
                for (item in slotList[position].slots!!) {
                    // slotArrayList only counts disabled slots; its size is compared with the
                    // total below.
                    if( item?.enable == false){
                        slotArrayList.add(false)
                    }
                    Log.e("inside_delivery","slotsize inside:- "+item?.slotId)
                    val dateFormat: java.text.DateFormat = SimpleDateFormat("HH:mm")
                    val outputFormat: java.text.DateFormat =
                        SimpleDateFormat("hh:mm a")
                    var dateStart: Date
                    var dateEnd: Date
                    // Converts 24-hour times to 12-hour ones; for example, start "14:30" and end
                    // "16:00" give "02:30 PM - 04:00 PM".
                    dateStart = dateFormat.parse(item?.startTime.toString())
                    dateEnd = dateFormat.parse(item?.endTime.toString())
                    val displayValueStart: String = outputFormat.format(dateStart)
                    val displayValueEnd: String = outputFormat.format(dateEnd)
                    Log.e("inside_delivery","enable true:- "+item?.enable)
                    if(item?.enable == true){
                        val displayValue = "$displayValueStart - $displayValueEnd"
                        Log.e("inside_delivery","enable true inside:- "+displayValue)
                        timeValueArrayList.add(displayValue)
                        SlotIdArrayList.add(item?.slotId.toString())
                    }

                }
                Log.e("inside_delivery","slotSize:- "+slotList.size)
                // All slots disabled, or an empty slots list (0 == 0), shows the no-slot layout
                // and raises isNoTimeSlot.
                if(slotList[position].slots!!.size == slotArrayList.size){
                    holder.rl_time_slot.visibility = View.GONE
                    holder.rl_time_No_slot.visibility = View.VISIBLE
                    deliveryClickInterface.isNoTimeSlot = true
                }else{
                    holder.rl_time_slot.visibility = View.VISIBLE
                    holder.rl_time_No_slot.visibility = View.GONE
                    // Re-enables proceed, which hitTimeslotActivity disabled for logged-in users.
                    deliveryClickInterface.isTimeSlotAvailable = true
                    deliveryClickInterface.btn_proceed_to_pay.isEnabled = true

                    // Moves the calendar to the group's first deliverable day; groupStartDay 1
                    // means tomorrow.
                    dateCalender.add(Calendar.DATE, slotList[position].groupStartDay!!)

                    // Slots whose enable is null count as neither disabled nor listed, so a row
                    // can get here with no display values. Posting the removal defers it until
                    // after the current layout pass.
                    if(timeValueArrayList.size == 0){
                        val view: View = deliveryClickInterface.time_slot_recycler
                        view.post { notifyItemRemoved(position) }

                    }else {
                        Year = dateCalender.get(Calendar.YEAR)
                        Month = dateCalender.get(Calendar.MONTH)
                        // The offset is added again on top of the already advanced calendar: with
                        // groupStartDay 1 and today as day 10, the calendar shows 11 and Days
                        // becomes 12.
                        Days = dateCalender.get(Calendar.DAY_OF_MONTH) + slotList[position].groupStartDay!!

                        Log.e(
                            "inside_datepicker",
                            "timeslot size:- ${deliveryClickInterface.timeSlotModel.size}, ${position}, ${slotList[position].groupName}, ${isCalenderOpen}"
                        )
                        // First load: the row shows its first enabled slot on its start day, and
                        // that slot becomes the group's default entry in timeSlotModel.
                        if (!isCalenderOpen) {

                            Log.e(
                                "inside_datepicker",
                                "calenderfalse:- ${customDateFormat.format(dateCalender.time)}, ${timeValueArrayList[0]}, ${slotList[position].groupName}"

                            )
                            holder.txt_slot_time.text =
                                "${customDateFormat.format(dateCalender.time)} ( ${timeValueArrayList[0]})"

                            // The string is "dd/MM/yyyy" plus the slot's start; substringBefore
                            // keeps the trailing space, as in "02:30 PM ", and substringAfter
                            // gives " 04:00 PM" with a leading space.
                            val scheduleTimeStart = AppUtils.converDateTimeToTimestamp(
                                "${dateFormat.format(dateCalender.time)} ${
                                    timeValueArrayList[0].substringBefore(
                                        "-"
                                    )
                                }"
                            ).toString()
                            val scheduleTimeEnd = AppUtils.converDateTimeToTimestamp(
                                "${dateFormat.format(dateCalender.time)} ${
                                    timeValueArrayList[0].substringAfter(
                                        "-"
                                    )
                                }"
                            ).toString()
                            // The end timestamp is passed before the start timestamp, followed by
                            // group name, id, display date and slot text.
                            deliveryClickInterface.timeSlotModel.add(
                                TimeSlotDataModel(
                                    scheduleTimeEnd,
                                    scheduleTimeStart,
                                    slotList[position].groupName,
                                    slotList[position]._id,
                                    customDateFormat.format(dateCalender.time),
                                    timeValueArrayList[0]
                                )
                            )
                            Log.e(
                                "inside_deliveryslot",
                                "timeslot calender false tp:- ${slotList[position].groupName}, ${position}"
                            )
                            // Keeping the first entry per group means a rebind from scrolling
                            // never replaces a default or a choice already recorded.
                            val unique = deliveryClickInterface.timeSlotModel.distinctBy { it.groupName }
                            deliveryClickInterface.timeSlotModel.clear()
                            deliveryClickInterface.timeSlotModel.addAll(unique)
                            deliveryClickInterface.timeSlotModel.forEach {
                                Log.e(
                                    "inside_deliveryslot",
                                    "timeslot calender false:- ${it.scheduleEndTime}, ${it.scheduleTime}, ${it.groupName}, ${it.groupId}, ${it.groupDate}, ${it.groupTime}"
                                )
                            }
                        } else {
                            // The lookup uses calenderType, the group last chosen in the sheet,
                            // whichever row is being bound; after a choice, hitTimeslotActivity
                            // rebinds only that group's row.
                            var model = valueExist(
                                deliveryClickInterface.timeSlotModel,
                                deliveryClickInterface.calenderType
                            )
                            Log.e(
                                "inside_deliveryslot",
                                "timeslot calender true:- ${deliveryClickInterface.calenderType}, ${model?.scheduleEndTime}, ${model?.scheduleTime}, ${model?.groupName}, ${model?.groupId}, ${model?.groupDate}, ${model?.groupTime}"
                            )
                            holder.txt_slot_time.text =
                                "${model?.groupDate} ( ${model?.groupTime})"
                        }
                    }
                }
            }catch (e:Exception){
                Log.e("inside_delivery","exception:- "+e.localizedMessage)
                e.printStackTrace()
            }
            Log.e("inside_deliveryslot","timevalue size:- "+timeValueArrayList.size+", "+slotList[position].groupStartDay!!)
            // The sheet receives this row's list object itself; picking a new date clears and
            // refills it, and setSelectedTimeAndDate indexes it with slotpos.
            holder.select_slot.setOnClickListener {
                Log.d("inside_datepicker","click: ${slotList[position].groupName}, ${slotList[position].groupStartDay}, ${slotList[position].groupEndDay}")
                openBottomSheet(
                    timeValueArrayList,
                    slotList[position].groupName,
                    slotList[position]._id,
                    slotList[position].groupStartDay,
                    slotList[position].groupEndDay,
                    holder
                )
            }
        }

        override fun getItemCount(): Int {
            return slotList.size
        }

        /**
         * Opens the schedule sheet for one group. It resets dateBottomCalender to today plus
         * startDate, so a submit without picking a date uses that day. It shows the group's
         * recorded date and lists the row's time values in the spinner.
         */
        private fun openBottomSheet(
            list: ArrayList<String>,
            groupName: String?,
            _id: String?,
            startDate: Int?,
            endDate: Int?,
            holder: ViewHolder
        ) {

            deliveryClickInterface.dateBottomCalender = Calendar.getInstance()
            if(startDate != null){
                deliveryClickInterface.dateBottomCalender.add(Calendar.DATE, startDate)
            }
            Log.e("inside_datepicker", "calenderfalse size:- ${list.size}, ${deliveryClickInterface.TimeValueBottomArrayList.size}")
            for(item in  list){
                Log.e(
                    "inside_datepicker",
                    "calenderfalse bottom:- ${
                        deliveryClickInterface.customDateBottomFormat.format(
                            deliveryClickInterface.dateBottomCalender.time
                        )
                    }, ${item}, ${groupName}, ${startDate}, ${endDate}"
                )
            }
            // Null when groupName is null or the group has no entry yet; the date text then stays
            // empty and submit is refused.
            var model = if(groupName != null) valueExist(deliveryClickInterface.timeSlotModel,groupName) else null
            val view =
                deliveryClickInterface.layoutInflater.inflate(R.layout.schedule_hawker_visit, null)
            val dialog1 = BottomSheetDialog(context, R.style.BottomSheetDialog)
            dialog1.setContentView(view)
            val txt_scheduletype = dialog1.findViewById<AppCompatTextView>(R.id.txt_scheduletype)!!
            val txt_selectdate = dialog1.findViewById<AppCompatTextView>(R.id.txt_selectdate)!!
            val txt_select_time = dialog1.findViewById<Spinner>(R.id.txt_select_time)!!
            val btn_submit_schdule = dialog1.findViewById<AppCompatButton>(R.id.btn_submit_schdule)!!

            txt_scheduletype.setText(context.getString(R.string.schedule_delivery))
            txt_selectdate.text = model?.groupDate
            val spinnerAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, list)
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            txt_select_time.adapter = spinnerAdapter

            // The picker allows today plus startDate through today plus endDate. For example, with
            // 1 and 4 the minimum is tomorrow and the maximum is 1 + (4 − 1) = 4 days ahead.
            txt_selectdate.setOnClickListener {
                deliveryClickInterface.dateBottomCalender = Calendar.getInstance()
                val dateListener: DatePickerDialog.OnDateSetListener =
                    DatePickerDialog.OnDateSetListener { datePicker, mYear, mMonth, mDay ->
                        deliveryClickInterface.dayselected = mDay
                        deliveryClickInterface.dateBottomCalender.set(Calendar.YEAR, mYear)
                        deliveryClickInterface.dateBottomCalender.set(Calendar.MONTH, mMonth)
                        deliveryClickInterface.dateBottomCalender.set(Calendar.DAY_OF_MONTH, mDay)
                        txt_selectdate.text =
                            "${deliveryClickInterface.customDateBottomFormat.format(deliveryClickInterface.dateBottomCalender.time)}"
                        // Clearing and refilling this list changes the row's own list as well,
                        // because they are the same object.
                        list.clear()

                        if (deliveryClickInterface.isInternetAvailable()) {
                            // Requests only this group's slots for the picked day; the month stays
                            // zero-based.
                            DataManager.instance.hitCheckTimeslot(
                                DataManager.instance.userDeliveryAddress?.pincode.toString(),
                                "" + mDay,
                                mMonth,
                                mYear, groupName!!
                            ).enqueue(object : NetworkCallback<TimeSlotResponse>() {
                                override fun onSuccess(t: TimeSlotResponse?) {
                                    // A non-200 status hides the spinner and adds a placeholder
                                    // entry.
                                    if (!(t!!.statusCode == 200)) {
                                        txt_select_time.visibility = View.GONE
                                        list.add("No time slots  !!")

                                    } else if (t.data?.groups?.firstOrNull() != null) {
                                        // Only enabled, non-null slots of the first returned group
                                        // are listed, converted from 24-hour to 12-hour form.
                                        for (item in t.data?.groups!![0].slots.orEmpty()) {
                                            if (item != null && item.enable == true) {
                                                val dateFormat: java.text.DateFormat =
                                                    SimpleDateFormat("HH:mm")
                                                val outputFormat: java.text.DateFormat =
                                                    SimpleDateFormat("hh:mm a")
                                                val displayValueStart: String =
                                                    outputFormat.format(dateFormat.parse(item.startTime.toString()))
                                                val displayValueEnd: String =
                                                    outputFormat.format(dateFormat.parse(item.endTime.toString()))
                                                list.add("$displayValueStart - $displayValueEnd")
                                            }
                                        }
                                        // A fresh adapter over the refilled list replaces the
                                        // spinner's contents.
                                        val spinnerAdapter: ArrayAdapter<String> =
                                            ArrayAdapter<String>(
                                                deliveryClickInterface,
                                                android.R.layout.simple_spinner_item,
                                                list
                                            )
                                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                        txt_select_time.adapter = spinnerAdapter
                                    } else {
                                        txt_select_time.visibility = View.GONE
                                        list.add("No time slots available !!")
                                    }
                                }

                                override fun onFailure(failureResponse: FailureResponse) {
                                    txt_select_time.visibility = View.GONE

                                }

                                override fun onError(t: Throwable) {
                                }

                            })
                        } else {
                            deliveryClickInterface.showToastShort(deliveryClickInterface.getString(R.string.no_internet))
                        }

                    }


                val dialog = DatePickerDialog(
                    context,
                    R.style.date_picker_style, dateListener,
                    deliveryClickInterface.dateBottomCalender.get(Calendar.YEAR),
                    deliveryClickInterface.dateBottomCalender.get(Calendar.MONTH),
                    deliveryClickInterface.dateBottomCalender.get(Calendar.DAY_OF_MONTH)
                )

                // The dialog opened on today's date; the bounds are applied to it afterwards.
                if(startDate != null){
                    deliveryClickInterface.dateBottomCalender.add(Calendar.DATE, startDate)
                }
                Log.e("inside_datepicker","startdate:- ${deliveryClickInterface.dateBottomCalender.timeInMillis}")
                dialog.datePicker.minDate = deliveryClickInterface.dateBottomCalender.timeInMillis

                if(endDate != null){
                    deliveryClickInterface.dateBottomCalender.add(Calendar.DATE, endDate - startDate!!)
                }
                Log.e("inside_datepicker","enddate:- ${deliveryClickInterface.dateBottomCalender.timeInMillis}")
                dialog.datePicker.maxDate =
                    deliveryClickInterface.dateBottomCalender.timeInMillis
                dialog.show()

                // AlertDialog buttons exist only after show(), so the colours are applied after
                // it.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(context, R.color.green))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(context, R.color.green))
            }

            // Only the position is remembered; submit reads the text from list[slotpos].
            txt_select_time.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        slotpos = position
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }


                }



            // A date must be shown before submitting. isCalenderOpen is set first so the refetch
            // triggered by setSelectedTimeAndDate takes the single-group path. An out-of-range
            // slotpos or an empty list throws inside setSelectedTimeAndDate; the exception is
            // printed and the sheet still closes.
            btn_submit_schdule.setOnClickListener {

                if (deliveryClickInterface.isInternetAvailable()) {
                    if (txt_selectdate.text.isNullOrEmpty()) {
                        deliveryClickInterface.showToastShort(context.getString(R.string.select_valid_date_time))
                    } else {
                        deliveryClickInterface.isCalenderOpen = true
                        try{
                            setSelectedTimeAndDate(
                                list,
                                groupName,
                                _id,
                                holder,
                                txt_selectdate.text.toString()
                            )

                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                        dialog1.dismiss()
                    }
                } else {
                    dialog1.dismiss()
                    deliveryClickInterface.showToastShort(context.getString(R.string.no_internet))
                }

            }

            dialog1.show()
        }

        // Date tap of the schedule sheet (TimeSlotClickListener): opens a date picker from today
        // plus startDate to today plus endDate; the picked date is shown in dateRef's text view
        // and that date's slots of groupName are loaded into selectedTimeRef's spinner.
        fun handleSlotClick(
            activity: DeliveryOptionsActivity,
            startDate: Int?,
            endDate: Int?,
            selectedTimeRef: Ref.ObjectRef<*>,
            timeValues: ArrayList<String>,
            groupName: String,
            dateRef: Ref.ObjectRef<*>,
            view: View
        ) {
            // Same picker rules as the date tap in openBottomSheet, except that the date label and
            // spinner come from the Ref holders. A missing startDate counts as 0 for the maximum,
            // so startDate null and endDate 3 allow today through three days ahead.
            activity.dateBottomCalender = Calendar.getInstance()
            val dateListener = DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                activity.dayselected = mDay
                // set(year, month, day) changes only the date; the time of day from getInstance
                // remains.
                activity.dateBottomCalender.set(mYear, mMonth, mDay)
                (dateRef.element as TextView).text =
                    activity.customDateBottomFormat.format(activity.dateBottomCalender.time)
                timeValues.clear()
                if (activity.isInternetAvailable()) {
                    // The wildcard ObjectRef is cast to ObjectRef<Spinner> for the callback, hence
                    // the suppression.
                    @Suppress("UNCHECKED_CAST")
                    DataManager.instance.hitCheckTimeslot(
                        DataManager.instance.userDeliveryAddress?.pincode.toString(),
                        "" + mDay,
                        mMonth,
                        mYear, groupName
                    ).enqueue(TimeSlotCallback(timeValues, activity, selectedTimeRef as Ref.ObjectRef<Spinner>))
                } else {
                    activity.showToastShort(activity.getString(R.string.no_internet))
                }
            }
            val dialog = DatePickerDialog(
                view.context,
                R.style.date_picker_style, dateListener,
                activity.dateBottomCalender.get(Calendar.YEAR),
                activity.dateBottomCalender.get(Calendar.MONTH),
                activity.dateBottomCalender.get(Calendar.DAY_OF_MONTH)
            )
            if (startDate != null) {
                activity.dateBottomCalender.add(Calendar.DATE, startDate)
            }
            dialog.datePicker.minDate = activity.dateBottomCalender.timeInMillis
            if (endDate != null) {
                activity.dateBottomCalender.add(Calendar.DATE, endDate - (startDate ?: 0))
            }
            dialog.datePicker.maxDate = activity.dateBottomCalender.timeInMillis
            dialog.show()
        }

        /**
         * Applies a sheet choice. It reads the picked date from dateBottomCalender, stores the
         * group in type and calenderType, updates the row's text at once, replaces the group's
         * entry in timeSlotModel at the same index, then refetches that group's slots for the
         * date. groupName must be non-null.
         */
        private fun setSelectedTimeAndDate(
            list: ArrayList<String>,
            groupName: String?,
            _id: String?,
            holder: ViewHolder,
            datetext: String
        ) {
            Year = deliveryClickInterface.dateBottomCalender.get(Calendar.YEAR)
            Month = deliveryClickInterface.dateBottomCalender.get(Calendar.MONTH)
            Days =
                deliveryClickInterface.dateBottomCalender.get(Calendar.DAY_OF_MONTH)
            deliveryClickInterface.type = groupName!!
            deliveryClickInterface.calenderType = groupName

            // The device time formatted with "hh:mm a"; it ends up in scheduleTimeDailogText.
            val timestamp = deliveryClickInterface.timeBottomFormat.format(deliveryClickInterface.timeBottomCalender.time)
            deliveryClickInterface.timeBottomFormat.format(deliveryClickInterface.getHalfHourLaterTime(
                deliveryClickInterface.timeBottomCalender).time)
            // Throws IndexOutOfBounds when slotpos is past the end of the list; the submit handler
            // catches it.
            holder.txt_slot_time.text = "${datetext} ( ${list[slotpos]})"

            val scheduleTimeStart = AppUtils.converDateTimeToTimestamp(
                "${deliveryClickInterface.dateBottomFormat.format( deliveryClickInterface.dateBottomCalender.time)} ${
                    list[slotpos].substringBefore(
                        "-"
                    )
                }"
            ).toString()
            val scheduleTimeEnd = AppUtils.converDateTimeToTimestamp(
                "${deliveryClickInterface.dateBottomFormat.format( deliveryClickInterface.dateBottomCalender.time)} ${
                    list[slotpos].substringAfter(
                        "-"
                    )
                }"
            ).toString()
            Log.e(
                "inside_deliveryslot",
                "seletctTime:- ${datetext}, ${list[slotpos]}, ${_id}, ${groupName}, ${scheduleTimeEnd}, ${scheduleTimeStart}, ${deliveryClickInterface.type}, ${deliveryClickInterface.calenderType}"

            )
            // Only an existing entry for the group is replaced; a group with no entry gets none
            // from here.
            if (deliveryClickInterface.timeSlotModel.size > 0) {
                val model =
                    timeSLotPos(deliveryClickInterface.timeSlotModel, deliveryClickInterface.calenderType)
                Log.e("inside_deliveryslot","timeslot Bottom open:- "+deliveryClickInterface.type+", "+model)
                if(model != null && model != -1) {
                    // removeAt followed by add at the same index keeps the order of the groups.
                    deliveryClickInterface.timeSlotModel.removeAt(model)
                    deliveryClickInterface.timeSlotModel.add(
                        model,
                        TimeSlotDataModel(
                            scheduleTimeEnd,
                            scheduleTimeStart,
                            groupName,
                            _id,
                            datetext,
                            list[slotpos]
                        )
                    )
                }

                deliveryClickInterface.timeSlotModel.forEach {
                    Log.e(
                        "inside_deliveryslot",
                        "Bottom open timwslot:- ${it.scheduleEndTime}, ${it.scheduleTime}, ${it.groupName}, ${it.groupId}, ${it.groupDate}, ${it.groupTime}"
                    )
                }
            }

            scheduleTimeDailogText = timestamp
            // Days is a real day of month here, so the fetch sends a date and, with type set,
            // takes the single-group branch.
            deliveryClickInterface.hitTimeslotActivity(
                Year,
                Month,
                Days
            )

        }

        /**
         * Returns the last index whose groupName equals id, or -1; on the deduplicated list that
         * is the only match.
         */
        fun timeSLotPos(timeSlot: ArrayList<TimeSlotDataModel>,id: String): Int? {
            var pos = -1
            for(i in 0 until timeSlot.size){
                if(timeSlot[i].groupName.equals(id)){
                    pos = i
                }
            }
            return pos
        }

        /**
         * Returns the first entry whose groupName equals id, or null.
         */
        fun valueExist(timeSlot: ArrayList<TimeSlotDataModel>,id: String): TimeSlotDataModel? {
            for(i in timeSlot){
                if(i.groupName.equals(id)){
                    return  i
                }
            }
            return null
        }

    }

    /**
     * Rows set isNoTimeSlot again when they rebind with all slots disabled; the server update then
     * arrives through the observer in listener().
     */
    override fun callUpdateCart() {
        isNoTimeSlot = false
        hitUpdateCartlistApi()
    }

    /**
     * Flags the cart for a server update and lowers the count and price. For example, a price of
     * 120 with packetNo 2 removes 240; with a discount, AppUtils.getOfferDiscountedPrice(240,
     * discount) is removed instead. Other screens get the removed productId, and an empty cart
     * sends the user to CartActivity.
     */
    override fun onDeletePriceCartSingle(deletedCartPrice: CartTable, size: Int) {
        DataManager.instance.setcartApiHit(true)
        isNoTimeSlot = false
        itemCount--
        btn_view_items.text = "View ${itemCount} Items"
        var mCartAmount = 0F
        if (deletedCartPrice.offerDiscount == 0F) {
            mCartAmount =
                deletedCartPrice.cartPrice!! * deletedCartPrice.packetNo!!
        } else {
            val total =
                deletedCartPrice.cartPrice!! * deletedCartPrice.packetNo!!
            mCartAmount = AppUtils.getOfferDiscountedPrice(
                total,
                deletedCartPrice.offerDiscount!!
            )
        }
        // cartPrice is lowered by the line amount, so the later minimum-cart comparison sees the
        // new total.
        cartPrice -= mCartAmount
        val intent = Intent("brodcastRemoveItem")
        intent.putExtra("productId", deletedCartPrice.productId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        if (itemCount == 0) {
            val emptyCartIntent = Intent("brodcastEmptyCart")
            LocalBroadcastManager.getInstance(this).sendBroadcast(emptyCartIntent)
            showToastLong(ResourceUtils.instance.getString(R.string.you_cart_is_empty_add_items))
            startActivity(Intent(this, CartActivity::class.java))
            finish()
        }

    }

    /**
     * Pushes the Room cart to the server. With the api-hit flag set (a deletion happened) it sends
     * all rows and the stored offer. Without it, it sends only when an offer is stored, and
     * otherwise just hides the progress dialog on the UI thread.
     */
    private fun hitUpdateCartlistApi() {
        if (isInternetAvailable()) {
            showProgressDialog(false)

            offerID = getSharedPreferences(
                "YOUR_PREF_NAME",
                Context.MODE_PRIVATE
            ).getString("offerId", "")
            GlobalScope.launch {
                // The flag must already hold a value, because the !! throws inside the coroutine
                // otherwise.
                if (DataManager.instance.getcartApiHit()!!) {
                    mCartViewModel.updateCartList(
                        DataManager.instance.database.cartDao().getAllCartItems(),
                        offerID
                    )

                } else {
                    if (!offerID.isNullOrEmpty()) {
                        mCartViewModel.updateCartList(
                            DataManager.instance.database.cartDao().getAllCartItems(),
                            offerID
                        )
                    } else {
                        runOnUiThread { hideProgressDialog() }
                    }
                }
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private var offerID: String? = ""
    /**
     * Applies the stored combo; on failure it shows the error and removes the combo through
     * RemoveComboApplied, and on error it shows the throwable.
     */
    private fun hitApplyComboFirst(storeId: String, offerId: String, totalPrice: Float) {
        DataManager.instance.hitGApplyCombo(storeId, offerId, totalPrice, "false")
            .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                override fun onSuccess(t: ComboApplyiedResponse?) {
                    if (t!!.statusCode == 200) {

                    }
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    Toast.makeText(
                        this@DeliveryOptionsActivity,
                        "" + failureResponse.errorMessage,
                        Toast.LENGTH_LONG
                    ).show()
                    RemoveComboApplied()
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(
                        this@DeliveryOptionsActivity,
                        "" + t,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Drops the applied combo: it flags the cart for a server update, deletes "comboOffer" rows on
     * a background coroutine and removes offerId, comboPrice and totalDiscount, each with a
     * synchronous commit.
     */
    private fun RemoveComboApplied() {
        DataManager.instance.setcartApiHit(true)
        GlobalScope.launch {
            DataManager.instance.database.cartDao().deleteComboCart("comboOffer")

        }
        val sharedpreferences: SharedPreferences =
            getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        sharedpreferences.edit()
            .remove("offerId")
            .commit()
        sharedpreferences.edit()
            .remove("comboPrice")
            .commit()
        sharedpreferences.edit()
            .remove("totalDiscount")
            .commit()
        sharedpreferences.edit()
            .commit()
        sharedpreferences.edit()
            .apply()


    }

    /**
     * True when the time of day of millis is after the given "HH:mm:ss" time on the same day. The
     * parse gives the time on a base date, then year, month and day are copied from millis. For
     * example, 15:10 against "14:00:00" is true and 13:59 is false; a parse failure returns false.
     */
    fun getTimeCrossNine(time: String, millis: Long): Boolean {
        try {
            val localCal = Calendar.getInstance()
            localCal.timeInMillis = millis
            val calTime = Calendar.getInstance()
            calTime.timeInMillis = millis
            calTime.time =
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time)
            calTime.set(
                localCal.get(Calendar.YEAR),
                localCal.get(Calendar.MONTH),
                localCal.get(Calendar.DAY_OF_MONTH)
            )
            return localCal.time.after(calTime.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Mirror of getTimeCrossNine: true when the time of day of millis is before the given time on
     * that day, and false on a parse failure.
     */
    private fun getTimeBeforeEight(herenine: String, millis: Long): Boolean {
        try {
            val localCal = Calendar.getInstance()
            localCal.timeInMillis = millis
            val calTime = Calendar.getInstance()
            calTime.timeInMillis = millis
            calTime.time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(herenine)
            calTime.set(
                localCal.get(Calendar.YEAR),
                localCal.get(Calendar.MONTH),
                localCal.get(Calendar.DAY_OF_MONTH)
            )
            return localCal.time.before(calTime.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Copies the server-based date into the *_current fields, then starts the full slot load with
     * day 0, which sends no day.
     */
    private fun setCurrentDateAndTime() {
        Year_current = dateCalender.get(Calendar.YEAR)
        Month_current = dateCalender.get(Calendar.MONTH)

        Days_current = dateCalender.get(Calendar.DAY_OF_MONTH)
        hitTimeslotActivity(Year_current, Month_current, 0)
    }

    /**
     * Hour and second are copied and the minute is set 30 higher; the lenient Calendar turns
     * minute 75 into the next hour, so 10:45:20 becomes 11:15:20. The date fields come from adding
     * the argument's YEAR and DAY_OF_YEAR values to the current date, not from copying them.
     */
    private fun getHalfHourLaterTime(calendar: Calendar): Calendar {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, calendar.get(Calendar.YEAR))
        cal.add(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
        cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 30)
        cal.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        return cal
    }

    /**
     * Checks thresholds from latest to earliest; because the comparison is strict, exactly
     * 14:00:00 is not after 14:00 and falls to newTimeSlots3. For example, 12:30 also gives
     * newTimeSlots3 and 07:45 gives newTimeSlots1.
     */
    fun getListforTimeCrossNine(context: Context, millis: Long): Array<String> {
        var list: Array<String>
        if (getTimeCrossNine("14:00:00", millis)) {
            list = context.resources.getStringArray(R.array.newTimeSlots4)

        } else if (getTimeCrossNine("11:00:00", millis)) {
            list = context.resources.getStringArray(R.array.newTimeSlots3)

        } else if (getTimeCrossNine("8:00:00", millis)) {
            list = context.resources.getStringArray(R.array.newTimeSlots2)

        } else {
            list = context.resources.getStringArray(R.array.newTimeSlots1)

        }

        return list
    }

    /**
     * Every outcome goes on to setCurrentDateAndTime, so slots load even without server time,
     * using the device time from initVariables.
     */
    private fun hitCurrentTimeAPI() {
        DataManager.instance.hitTimestampAPI()
            .enqueue(object : NetworkCallback<CommonResponse<TimestampModel>>() {
                override fun onSuccess(t: CommonResponse<TimestampModel>?) {
                    try {
                        hideProgressDialog()
                        // A missing body or data throws at the !!; the catch keeps whatever
                        // calendars were already set, and the slot load still runs.
                        todayCalender.timeInMillis = t!!.data!!.time
                        dateCalender.timeInMillis = t.data!!.time
                        timeCalender.timeInMillis = t.data!!.time
                        currentTimeMillis = t.data!!.time

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    setCurrentDateAndTime()
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    hideProgressDialog()
                    setCurrentDateAndTime()
                }

                override fun onError(t: Throwable) {
                    hideProgressDialog()
                    setCurrentDateAndTime()
                }

            })
    }

    /**
     * An address result updates the header, saves the address and restarts at HomeActivity with
     * the combo cleared. A successful payment (request 600) finishes this screen with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                val deliveryAddress =
                    data.getSerializableExtra("deliveryAddress") as AddressListResponse
                deliveryoption_address.text = "${deliveryAddress.houseNo}, ${deliveryAddress.address}, ${deliveryAddress.landmark}"
                tv_delivery_address.text = String.format(
                    resources.getString(
                        R.string.s_deliver_to_home,
                        "${deliveryAddress.addressType?.capitalize()}"
                    )
                )
                data.getStringExtra("storeIdAddressChange")!!
                Log.e(
                    "inside_homefrag",
                    "deliveryselect:- " +  (deliveryAddress.coordinates?.get(0)?.toDouble() ?: "")+", "+(deliveryAddress.coordinates?.get(1)?.toDouble() ?: "")+", "
                            + (deliveryAddress.address ?: "")
                )
                DataManager.instance.saveUserDeliveryAddress(deliveryAddress)
                updateDataCart()

            }
        }  else if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }else if (requestCode == 600 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled payment closes this screen too only when backpressedPayment equals the
            // compared value; otherwise, or with no data, the user stays here.
            if (data != null) {
                var  backPressed = data.getStringExtra("backpressedPayment")!!

                if(backPressed == ""){
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

            }
        }
    }


    /**
     * After an address change, the stored combo values and "comboOffer" cart rows are dropped,
     * other screens are told through a local broadcast, and the app restarts at HomeActivity.
     */
    private fun updateDataCart() {
        val sharedpreferences: SharedPreferences =
            getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        sharedpreferences.edit()
            .remove("offerId")
            .commit()
        sharedpreferences.edit()
            .remove("comboPrice")
            .commit()
        sharedpreferences.edit()
            .remove("totalDiscount")
            .commit()
        sharedpreferences.edit()
            .commit()
        sharedpreferences.edit().apply()
        GlobalScope.launch {
            DataManager.instance.database.cartDao().deleteComboCart("comboOffer")
        }
        val intent = Intent("brodcastChangeAddress")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        showToastShort(ResourceUtils.instance.getString(R.string.you_address_change))
        startActivity(
            Intent(
                this,
                HomeActivity::class.java
            )
        )
        finish()
    }


    /**
     * Same broadcast, toast and restart as updateDataCart, but it leaves the stored combo
     * untouched.
     */
    private fun startHomeActivity() {
        val changeAddressIntent = Intent("brodcastChangeAddress")
        LocalBroadcastManager.getInstance(this).sendBroadcast(changeAddressIntent)
        showToastShort(ResourceUtils.instance.getString(R.string.you_address_change))
        startActivity(
            Intent(
                this,
                HomeActivity::class.java
            )
        )
        finish()
    }

    /**
     * Runs on the UI thread so it can be called from a coroutine; it flags the cart for a server
     * update, announces an empty cart and restarts at HomeActivity.
     */
    private fun startNewActivity() {
        runOnUiThread {
            DataManager.instance.setcartApiHit(true)
            val emptyCartIntent = Intent("brodcastEmptyCart")
            LocalBroadcastManager.getInstance(this).sendBroadcast(emptyCartIntent)
            showToastShort(ResourceUtils.instance.getString(R.string.you_address_change))
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                )
            )
            finish()
        }
    }


}
