package com.mivivik.ui.dashboard.cart

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.TimestampModel
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CartActivity : BaseActivity(),
    CartAdapterOnClick,
    View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback,
    DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {

    companion object

    override fun getResourceId(): Int {
        return R.layout.fragment_cart
    }


    private var deliveryCharges: Float? = null


    internal var totalPrice = 0f
    private var isNoTimeSlot = false

    private lateinit var couponAppliedLayout: LinearLayout
    private lateinit var couponAppliedCart: AppCompatTextView
    private lateinit var coupon_image: ImageView
    private var couponSelectedId: String? = null

    private lateinit var modelPreferencesManager: PreferenceManager

    private lateinit var dummyGroupSlots: ArrayList<GroupsItem>
    private lateinit var timeSlotModel: ArrayList<TimeSlotDataModel>

    private var walletCartPrice: Float = 0.0f
    private var finalCouponAmount: Float = 0.0f
    private var finalVePointAmount: Float = 0.0f
    private var totalFinalPaybleAmount: Float = 0.0f
    private var finalPayableAmount: Float = 0.0f
    private var discountValueNewAPI: Float = 0.0f
    private var corporateCountApplied: Boolean = false
    private var payableAmount: Float = 0.0f
    private var couponApplied: Boolean = false
    private var isCouponChecked: Boolean = false

    fun groupExist(gropuSlot: ArrayList<GroupsItem>, name: String): GroupsItem? {
        for (groupsItem in gropuSlot) {
            // Returns the first group whose name matches exactly, case-sensitive. It returns null
            // when the list is empty or nothing matches.
            if (groupsItem.groupName.equals(name)) return groupsItem
        }
        return null
    }

    fun getGroupPosition(gropuSlot: ArrayList<GroupsItem>, id: String): Int? {
        for (groupsItem in gropuSlot) {
            // indexOf searches the list a second time and returns the first element equal to the
            // match, which may come before the matched item if two elements are equal. No match
            // gives -1, so the nullable return type is never null here.
            if (groupsItem._id.equals(id)) return gropuSlot.indexOf(groupsItem)
        }
        return -1
    }

    private lateinit var slotAdapter: TimeSlotAdapter
    private lateinit var dateBottomCalender: Calendar
    private lateinit var dateBottomFormat: SimpleDateFormat
    private lateinit var customDateBottomFormat: SimpleDateFormat


    private lateinit var timeBottomCalender: Calendar
    private lateinit var timeBottomFormat: SimpleDateFormat

    private lateinit var dateCalender: Calendar
    private lateinit var timeCalender: Calendar
    private lateinit var todayCalender: Calendar

    private lateinit var time_slot_recycler: RecyclerView


    private var currentTimeMillis: Long = 0

    fun initTimeSlot() {

        dateBottomCalender = Calendar.getInstance()
        customDateBottomFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
        timeBottomFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        timeBottomCalender = Calendar.getInstance()

        dateBottomFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        currentTimeMillis = System.currentTimeMillis()
        dateCalender = Calendar.getInstance()






        // Fixed size is declared for the recycler, so changes to the adapter's contents should not
        // alter its dimensions.
        time_slot_recycler.setHasFixedSize(true)
        time_slot_recycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        slotAdapter =
            TimeSlotAdapter(this, dummyGroupSlots )
        time_slot_recycler.setAdapter(slotAdapter)

        // The adapter keeps a reference to dummyGroupSlots, so clearing the list here also empties
        // what the adapter shows. The adapter is not notified at this point.
        dummyGroupSlots.clear()
        // timeSlotModel is lateinit, so the !! adds no check. An uninitialised list throws
        // UninitializedPropertyAccessException before this line is reached.
        timeSlotModel!!.clear()
        hitCurrentTimeAPI()
    }


    private lateinit var tv_combo_text: AppCompatTextView




    private fun hitCurrentTimeAPI() {
        DataManager.getInstance().hitTimestampAPI().enqueue(object :
            NetworkCallback<CommonResponse<TimestampModel?>?>() {
            override fun onSuccess(response: CommonResponse<TimestampModel?>?) {
                try {
                    hideProgressDialog()
                    // The server time overrides the device clock for today, the selected date, the
                    // selected time and currentTimeMillis, so slot availability does not depend on
                    // the phone's clock setting. A null response or null data throws here and is
                    // caught, which leaves the device-based values in place.
                    todayCalender.timeInMillis = response!!.data!!.time
                    dateCalender.timeInMillis = response.data!!.time
                    timeCalender.timeInMillis = response.data!!.time
                    currentTimeMillis = response.data!!.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs on every outcome (success, a caught parse failure, onFailure and onError),
                // so the date and time fields are always filled, from server time when it arrived
                // and from device time otherwise.
                setCurrentDateAndTime()
            }

            override fun onFailure(errorResponse: FailureResponse) {
                hideProgressDialog()
                setCurrentDateAndTime()
            }

            override fun onError(error: Throwable) {
                hideProgressDialog()
                setCurrentDateAndTime()
            }
        })
    }


    override fun onClickBottomSheet(list: java.util.ArrayList<String>) {
        TODO("Not yet implemented")
    }

    override fun onClickTimeslotActivity(year: Int, month: Int, day: Int) {
        Log.e("inside_delivery", "on hit timeslot")
        hitTimeslotActivity(year, month, day)


    }




    private fun getHalfHourLaterTime(timeCal: Calendar): Calendar {
        val tempCal = Calendar.getInstance()
        tempCal[Calendar.YEAR] = timeCal.get(Calendar.YEAR)
        tempCal[Calendar.DAY_OF_YEAR] = timeCal.get(Calendar.DAY_OF_YEAR)
        tempCal[Calendar.HOUR_OF_DAY] = timeCal.get(Calendar.HOUR_OF_DAY)
        // Adding 30 to MINUTE can go past 59. A lenient Calendar, which is the default, rolls the
        // extra into the hour and day, so 23:45 gives 00:15 on the next day. MILLISECOND is taken
        // from the current clock, not from timeCal.
        tempCal[Calendar.MINUTE] = timeCal.get(Calendar.MINUTE) + 30
        tempCal[Calendar.SECOND] = timeCal.get(Calendar.SECOND)
        return tempCal
    }






    override fun callUpdateCart() {
        isNoTimeSlot = false
        hitUpdateCartlistApi()
    }




    override fun onSubmit(view: View, text: String, position: Int) {
        if (couponApplied) {
            // A coupon is already applied, so tapping submit removes it rather than applying
            // another one. The amount is zeroed before the totals are recalculated.
            finalCouponAmount = -0.0F
            resetAppliedCoupons()
            reset1()
        } else {
            offerAppliedCalculation()
        }
    }

    override fun onCancel(view: View, text: String, position: Int) {

    }

    private fun reset1() {
        if (!couponApplied && !corporateCountApplied) {
            // Both branches compute the same payable amount. Each step truncates toward zero, so a
            // wallet price of 249.75 with a discount of 20.6 gives 249.75 - 20 = 229.75, which is
            // stored as 229.0.
            discountValueNewAPI = 0F.toInt().toFloat()
            finalPayableAmount = (walletCartPrice - discountValueNewAPI.toInt()).toInt().toFloat()
        } else {
            finalPayableAmount = (walletCartPrice - discountValueNewAPI.toInt()).toInt().toFloat()
        }
    }


    private fun resetAppliedCoupons() {
        couponApplied = false
        isCouponChecked = false
        couponAppliedLayout.visibility = View.GONE
        coupon_image.visibility = View.VISIBLE
        val toggleDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_pay)
        tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(null, null, toggleDrawable, null)
        couponAppliedCart.text = getString(R.string.Rs) + "0.00"
        tv_combo_text.text = getString(R.string.s_apply_coupon)
        Log.d("inside_resetApplied", "payamount:- $payableAmount")
        totalFinalPaybleAmount =
            (totalPrice + finalCouponAmount + finalVePointAmount) + deliveryCharges!!
        // Clears the persisted coupon state so a later screen does not treat the removed coupon as
        // still active. An empty id means that no coupon is selected.
        modelPreferencesManager.putBoolean("couponApplied", false)
        couponSelectedId = ""
        modelPreferencesManager.putString("couponSelectedId", "")
        // Recomputes the delivery charge from the item total now that the coupon discount has been
        // removed.
        DeliveryCharges(totalPrice)
    }

    inner class TimeSlotAdapter(val context: Context, val slotList: List<GroupsItem>) :
        RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        var isTimeSelected: Boolean? = false
        var isDateSelected: Boolean? = false
        private var Year = 0
        private var Month = 0
        private var Days = 0
        private var selectedYear = 0
        private var selectedMonth = 0
        private var selectedDays = 0
        private lateinit var dateCalender: Calendar
        private lateinit var dateFormat: SimpleDateFormat
        private lateinit var customDateFormat: SimpleDateFormat
        var slotpos = 0
        lateinit var dateClickInterface: DateClickInterface
        lateinit var timeClickInterface: TimeClickInterface
        private var SlotIdArrayList: java.util.ArrayList<String> = ArrayList()
        var dateSelected: String? = ""


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.time_slot_availibility_layout, parent, false)
            )
        }


    }
}
