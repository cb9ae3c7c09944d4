/*
 * Holds the data and rules behind a hawker order screen: it requests the user's order list, picks
 * which delivery time-slot array to offer for a given moment, and checks existing scheduled orders
 * against a date or the coming hour. Every live data object here reports failures and errors
 * through the same two lateinit observers, so setGenericListeners must run before any of them can
 * report one. getMyOrderList pushes its result into mgetOrderApiData, which the screen observes
 * through getMyOrdersLiveData or myOrdersLiveData. The time-slot and schedule checks are pure
 * functions of their arguments and keep no state.
 */
package com.mivivik.ui.dashboard.hawkers

import android.content.Context

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.googleplaces.GooglePathClient
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.HawkerListResponse
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.utils.DateAndTimeUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class HawkerViewModel : ViewModel() {

    /**
     * Performs the network calls; results arrive through the live data passed into its methods.
     */
    private val mHawkerRepo = HawkerRepo()

    /**
     * The failure and error observers are read from the lateinit fields when requested, so they
     * point to whatever setGenericListeners last stored.
     */
    private val mHawkerLiveData =
        object :
            RichMediatorLiveData<CommonListResponse<HawkerListResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

        }
    /**
     * Carries a Firestore QuerySnapshot and shares the same failure and error observers.
     */
    private val mgetRealTimeLiveDataWithColellectionPath =
        object :
            RichMediatorLiveData<QuerySnapshot>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

        }



    /**
     * Receives the order-list response started by getMyOrderList.
     */
    private val mgetOrderApiData =
        object :
            RichMediatorLiveData<CommonResponse<MyOrderListResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

        }

    /**
     * Only assigned in setGenericListeners; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>


    private var googlePathClient: GooglePathClient? = null



    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = errorObserver
        this.mFailureObserver = failureObserver
    }


    /**
     * Sends an empty header map, and the response lands in mgetOrderApiData.
     */
    fun getMyOrderList() {
        val headerMap = HashMap<String, String>()

        mHawkerRepo.hitMyOrderListApi(mgetOrderApiData, headerMap)
    }


    fun getMyOrdersLiveData(): RichMediatorLiveData<CommonResponse<MyOrderListResponse>> {
        return mgetOrderApiData
    }
    /**
     * Returns the same object as getMyOrdersLiveData; the JvmName gives the getter a JVM name that
     * does not clash with that function's signature.
     */
    @get:JvmName("myOrdersLiveData") val myOrdersLiveData get() = getMyOrdersLiveData()


    //picks the time slot list based on the latest half-hour mark the given time has passed
    fun getListforTimeCrossNine(
        context: Context,
        millis: Long
    ): Array<String> {

        // Assigned exactly once, in whichever branch matches.
        val timeSlot: Array<String>

        // Marks are tested from latest to earliest, so the first match is the latest half-hour
        // mark already passed. For example, 14:45 fails 18:00 through 15:00, passes 14:30, and
        // gets timeSlots10. Because the comparison is strict, exactly 15:00:00.000 fails the 15:00
        // test and also lands on timeSlots10. Each pair of marks shares one array, and everything
        // from just after 17:00 on gets timeSlots13.
        if (getTimeCrossNine("18:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots13)
        } else if (getTimeCrossNine("17:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots13)
        } else if (getTimeCrossNine("17:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots13)

        } else if (getTimeCrossNine("16:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots12)
        } else if (getTimeCrossNine("16:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots12)
        } else if (getTimeCrossNine("15:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots11)
        } else if (getTimeCrossNine("15:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots11)
        } else if (getTimeCrossNine("14:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots10)
        } else if (getTimeCrossNine("14:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots10)
        } else if (getTimeCrossNine("13:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots9)
        } else if (getTimeCrossNine("13:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots9)
        } else if (getTimeCrossNine("12:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots8)
        } else if (getTimeCrossNine("12:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots8)
        } else if (getTimeCrossNine("11:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots7)
        } else if (getTimeCrossNine("11:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots7)
        } else if (getTimeCrossNine("10:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots6)
        } else if (getTimeCrossNine("10:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots6)
        } else if (getTimeCrossNine("9:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots5)
        } else if (getTimeCrossNine("9:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots5)
        } else if (getTimeCrossNine("8:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots4)
        } else if (getTimeCrossNine("8:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots4)
        } else if (getTimeCrossNine("7:30:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots2)
        } else if (getTimeCrossNine("7:00:00", millis)) {
            timeSlot = context.resources.getStringArray(R.array.timeSlots2)
        } else {
            timeSlot = context.resources.getStringArray(R.array.timeSlots)
        }
        return timeSlot
    }


    //true if the given millis is later than the given time of day on the same date
    fun getTimeCrossNine(time: String, millis: Long): Boolean {
        try {
            // Both calendars start at the same instant; only endTime's time of day is replaced
            // below.
            val selectedCal = Calendar.getInstance().apply { timeInMillis = millis }
            val endTime = Calendar.getInstance().apply { timeInMillis = millis }

            // The parsed Date carries only the time of day, so year, month and date are copied
            // from selectedCal to compare both on the same day.
            endTime.time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time)
            endTime[Calendar.YEAR] = selectedCal[Calendar.YEAR]
            endTime[Calendar.MONTH] = selectedCal[Calendar.MONTH]
            endTime[Calendar.DATE] = selectedCal[Calendar.DATE]

            // Strictly later, so an instant equal to the mark counts as not passed.
            return selectedCal.time.after(endTime.time)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Returns true as soon as one order of type "schedule" falls on the same date as selectedDate,
     * as judged by DateAndTimeUtils.checkifDateisSame. Other order types are skipped, and an empty
     * list gives false. A schedule order whose scheduleTime is null throws at the !!.
     */
    fun checkIfScheduleAlreadyExists(
        orderData: ArrayList<MyOrderListResponseData>,
        selectedDate: Long
    ): Boolean {
        for (item in orderData) {
            if (item.requestType == "schedule") {
                var isExists = DateAndTimeUtils.checkifDateisSame(selectedDate, item.scheduleTime!!)
                if (isExists) return true
            }
        }
        //means item dont exix return false
        return false
    }

    /**
     * Returns true when any "schedule" order is set for today and calculateMinnutesDiffFutureDate
     * gives less than 60 for it. For example, a value of 45 returns true and a value of 90 does
     * not. Orders on other days are skipped.
     */
    fun checkIfScheduleisWithin1hrRange(
        orderData: ArrayList<MyOrderListResponseData>): Boolean {
        for (item in orderData) {
            if (item.requestType == "schedule") {
                //now check if today in long exists in schedule
                var isSameDay = DateAndTimeUtils.checkifDateisToday(item.scheduleTime!!)

                if (isSameDay){
                    //checking if schedule is 1 hr away
                    var min=DateAndTimeUtils.calculateMinnutesDiffFutureDate(item.scheduleTime!!)
                    if (min<60L) return true //means schedukle is within 1 hr
                }
            }
        }
        //means item dont exix return false
        return false
    }


    //hit api to update pinglocation
    fun updatePinLocation()
    {
        // Sends an empty header map; no live data is passed, so the outcome of the call is not
        // reported back through this class.
        val headerMap = HashMap<String, String>()

        mHawkerRepo.hitUpdatePinLocation(headerMap)

    }


}
