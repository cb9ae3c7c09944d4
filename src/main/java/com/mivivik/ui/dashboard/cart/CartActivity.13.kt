package com.mivivik.ui.dashboard.cart

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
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
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.model.deliveryoption.TimeSlotResponse
import java.util.Calendar
import java.util.Locale

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
    private lateinit var dateCalender: Calendar

    private lateinit var delivery_full_address: AppCompatTextView

    private lateinit var checkout_progress: ProgressBar

    private var Year_current: Int = 0
    private var Month_current: Int = 0
    private var Days_current: Int = 0

    private var comboprice: Float? = null

    private var type: String = ""

    private var discountValueNewAPI = 0f
    private var payableAmount = 0f
    internal var totalPrice : Float =  0f
    private var couponApplied = false
    private lateinit var couponAppliedCart : AppCompatTextView
    private var finalPayableAmount : Float = 0f
    private var finalCouponAmount : Float = 0f
    private lateinit var couponAppliedLayout : LinearLayout


    private lateinit var coupon_image: ImageView
    private lateinit var tv_combo_text: AppCompatTextView
    private lateinit var checkout_btn: AppCompatButton

    private lateinit var deliveryType: String

    private var couponResponseData: CouponResponseData? = null

    private lateinit var time_slot_recycler: RecyclerView
    private lateinit var noTimeDelivery: AppCompatTextView
    private var mPosition: Int? = 0
    private var offerID: String? = ""

    private lateinit var modelPreferencesManager: PreferenceManager

    private lateinit var slotAdapter: TimeSlotAdapter
    private var dummyGroupSlots: ArrayList<GroupsItem> = ArrayList()

    companion object

    private fun offerAppliedCalculation() {
         payableAmount = totalPrice
        // The coupon is applied only when the cart total reaches the coupon's minimum amount.
        // Below it, couponApplied and finalCouponAmount keep their earlier values, and delivery
        // charges are still recalculated.
        if (payableAmount >= couponResponseData?.minAmount!!) {
            couponApplied = true
            val cleverTap = CleverTapAPI.getDefaultInstance(this)
            val eventData = mapOf("Name" to DataManager.getInstance().userDetail?.name,
                    "Number" to DataManager.getInstance().userDetail?.mobileNo,
                    "Email" to DataManager.getInstance().userDetail?.email,
                    "Coupon" to couponResponseData!!.offerTitle)
            cleverTap?.pushEvent("Apply Coupon", eventData)
            reset1()
            couponAppliedLayout.visibility = View.VISIBLE
            val icon = ContextCompat.getDrawable(this, R.drawable.ic_coupon_cancel)
            coupon_image.visibility = View.GONE
            tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(  //   text view right drawable -> cross icon
                    null,
                    null,
                    icon,
                    null
            )
            // The discount is capped at maxDiscount. For example, a total of 500, a discount of
            // 120 and a cap of 100 give a payable amount of 400 and a coupon line of -100.0.
            if (discountValueNewAPI > couponResponseData?.maxDiscount!!) {
                val value = couponResponseData?.maxDiscount
                discountValueNewAPI = value!!
                finalPayableAmount = payableAmount-value
                payableAmount = finalPayableAmount
                Log.d("inside_cart_discount", "finalPay amount:- $finalPayableAmount")
                // The discount is truncated to whole rupees, so 99.75 becomes -99.0, and this
                // value is what gets passed to DeliveryCharges.
                finalCouponAmount = -(couponResponseData?.maxDiscount!!.toInt().toFloat())
                couponAppliedCart.text = "-"+getString(R.string.Rs)+couponResponseData?.maxDiscount!!.toInt().toFloat()
                tv_combo_text.setText("Coupon applied")
                modelPreferencesManager.putBoolean("couponApplied", true)
            } else {
                // Below the cap, payableAmount is not reduced by the discount; the deduction only
                // appears through finalCouponAmount in the DeliveryCharges call.
                finalPayableAmount = payableAmount
                Log.d("inside_cart_discount", "finalPay amount_else:- $finalPayableAmount")
                finalCouponAmount = -(discountValueNewAPI.toInt().toFloat())
                couponAppliedCart.text = "-"+getString(R.string.Rs)+ String.format(Locale.US, "%.2f",discountValueNewAPI.toInt().toFloat()).toFloat()
                tv_combo_text.setText("Coupon applied")
            }
        }
        // Delivery charges are worked out on the total after the signed, negative coupon amount is
        // added. With no coupon this call gets the plain total.
        DeliveryCharges(totalPrice + finalCouponAmount)
    }


    override fun onResume() {
        super.onResume()
        val sharedPref: SharedPreferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        offerID = sharedPref.getString("offerId", "")
        // The stored values default to "", 0 and 0 when the keys are missing; an empty offerId
        // counts as "no combo offer".
        comboprice = sharedPref.getFloat("comboPrice", 0F)
        mPosition = sharedPref.getInt("mPosition", 0)
        // Only a logged-in user, one with a non-empty userId, has a combo cleared or the cart
        // refreshed.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            if (offerID.isNullOrEmpty()) {
                RemoveComboApplied()
            }
        }
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            hitCartUpdate()
        }
        // Each part may be null and would then print as "null"; only the address itself is checked
        // for being non-empty.
        if(!DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty()){
            delivery_full_address.text = "${DataManager.getInstance().getUserDeliveryAddress()?.houseNo}, ${DataManager.getInstance().getUserDeliveryAddress()?.address}, ${DataManager.getInstance().getUserDeliveryAddress()?.landmark}"
    }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * Calendar.MONTH is zero-based, so January is sent as 0.
     */
    private fun setCurrentDateAndTime() {
        Year_current = dateCalender[Calendar.YEAR]
        Month_current = dateCalender[Calendar.MONTH]
        Days_current = dateCalender[Calendar.DAY_OF_MONTH]
        // A day of 0 means "no day", so the request carries an empty day string and only the month
        // and year.
        hitTimeslotActivity(Year_current, Month_current, 0)
    }

    private fun hitTimeslotActivity(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (isInternetAvailable()) {
            var day = ""
            // Any non-zero day is sent as its decimal text, for example 7 becomes "7".
            if (dayOfMonth != 0) {
                day = "" + dayOfMonth
            }
            DataManager.getInstance()
                    .hitCheckTimeslot(
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString(),
                            day,
                            monthOfYear,
                            year,
                            type
                    )
                    .enqueue(object :
                            NetworkCallback<TimeSlotResponse>() {
                        override fun onSuccess(response: TimeSlotResponse?) {
                            // A non-200 status is treated as "no slots": checkout stays disabled
                            // until a later successful load re-enables it.
                            if (response!!.statusCode != 200){
                                hideProgressDialog()
                                checkout_btn.setEnabled(false)
                                checkout_progress.visibility = View.GONE
                                noTimeDelivery.visibility = View.VISIBLE
                                time_slot_recycler.visibility = View.GONE
                            }else{
                                noTimeDelivery.visibility = View.GONE
                                time_slot_recycler.visibility = View.VISIBLE
                                Log.e("inside_delivery_loop","tyoe_top:- $type")
                                // A non-empty type means a single group was requested for a chosen
                                // date, so only that group is swapped in place; an empty type
                                // means the first full load, where every returned group is
                                // appended.
                                if (type != ""){
                                    deliveryType = "scheduleDevlivery"
                                    Log.e("inside_delivery_loop","open calen:- $type")
                                    val groupType = groupExist(dummyGroupSlots, type)
                                    Log.e("inside_delivery_loop","open calen group:- ${groupType}")
                                    if (groupType != null) {
                                        // getGroupPosition may return -1 when the id is not in the
                                        // list; that case is skipped below.
                                        val groupNextDayPos = groupType._id?.let { getGroupPosition(dummyGroupSlots, it) }
                                        Log.e("inside_delivery_loop","open calen group pos:- ${groupNextDayPos!!}")
                                        if (groupNextDayPos != -1){
                                            // Only the first group of the response is used,
                                            // replacing the entry that matched type, so the list
                                            // length stays the same and the row position still
                                            // matches the adapter.
                                            dummyGroupSlots.set(groupNextDayPos, response.data?.groups!![0])
                                            Log.e("inside_delivery_loop","open calen group size:- ${dummyGroupSlots.size}")
                                            // distinctBy keeps the first item for each groupName,
                                            // so a replaced group keeps its slot and any duplicate
                                            // later in the list is dropped.
                                            val groupNextDay = ArrayList(dummyGroupSlots.distinctBy { it.groupName })
                                            dummyGroupSlots.clear()
                                            dummyGroupSlots.addAll(groupNextDay)
                                            Log.e("inside_delivery_loop","open calen group size below:- ${dummyGroupSlots.size}")
                                            // Only the swapped row is redrawn, because the swap
                                            // keeps positions stable.
                                            slotAdapter.notifyItemChanged(groupNextDayPos)
                                        }
                                    }
                                }else{
                                    for (group in response.data?.groups!!) {
                                        dummyGroupSlots.add(group)
                                    }
                                    // Groups are appended, not replaced, so repeated full loads
                                    // can add the same group again; this pass keeps only the first
                                    // item for each groupName.
                                    val groupNextDay = ArrayList(dummyGroupSlots.distinctBy { it.groupName })
                                    dummyGroupSlots.clear()
                                    dummyGroupSlots.addAll(groupNextDay)
                                    slotAdapter.notifyDataSetChanged()
                                }
                                // This runs after both branches: the slots become visible and
                                // checkout is enabled again.
                                hideProgressDialog()
                                time_slot_recycler.visibility = View.VISIBLE
                                checkout_btn.setEnabled(true)
                                checkout_progress.visibility = View.GONE
                            }
                        }

                        // On a network failure or error the progress dialog is hidden and checkout
                        // is disabled, while the current slot list stays on screen.
                        override fun onFailure(error: FailureResponse) {
                            hideProgressDialog()
                            checkout_btn.setEnabled(false)
                        }

                        override fun onError(t: Throwable) {
                            hideProgressDialog()
                            checkout_btn.setEnabled(false)
                        }
                    })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }
}
