/*
 * Acts as the date list's click listener. Each tap records the date in the TimeSlotAdapter and in
 * Ref holders shared with whoever created this listener, and resets the time choice. It then shows
 * the loading view and asks the server for that date's slots, for the saved address's pincode and
 * this group. OpenBottomSheetTimeslotCallback handles the reply and is given timeArrayList, the
 * time list and the loading and no-time views. The Ref objects let these listeners change values
 * that their creator also holds.
 */
package com.mivivik.ui.dashboard.cart

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter
import kotlin.jvm.internal.Ref

/**
 * Date tap in the schedule-delivery sheet: keeps the chosen day, month and year in the shared Refs
 * and loads that date's slots into the time list, with the first time preselected.
 */
class OpenBottomSheetDateClick(
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter,
    private val selectedMonth: Ref.ObjectRef<Int?>,
    private val selectedYear: Ref.ObjectRef<Int?>,
    private val selectedDay: Ref.ObjectRef<Int?>,
    private val loadinLayout: RelativeLayout,
    private val timeRecycler: RecyclerView,
    private val txtNoTime: AppCompatTextView,
    private val groupName: String?,
    private val timeArrayList: ArrayList<Any>,
    private val selectedTime: Ref.IntRef
) : DateClickInterface {

    override fun DateClick(day: Int?, month: Int?, year: Int?, date: String?) {
        // When offline, none of the Refs or adapter flags change, so the previously recorded date
        // stays in effect and only a toast is shown.
        if (activity.isInternetAvailable()) {
            slotAdapter.dateSelected = date
            selectedMonth.element = month
            selectedYear.element = year
            selectedDay.element = day
            // isDateSelected makes the proceed handler use dateSelected instead of the list's
            // default date. Clearing isTimeSelected and setting selectedTime to 0 makes the first
            // slot of the newly loaded list the fallback time.
            slotAdapter.isDateSelected = true
            slotAdapter.isTimeSelected = false
            selectedTime.element = 0

            // The time list and the no-time text are hidden while the request runs; the callback
            // receives all three views.
            loadinLayout.visibility = View.VISIBLE
            timeRecycler.visibility = View.GONE
            txtNoTime.visibility = View.GONE

            // The pincode is read from the saved delivery address at tap time. The month is passed
            // on zero-based, as the date list supplies it.
            DataManager.getInstance().hitCheckTimeslot(
                DataManager.getInstance().userDeliveryAddress?.pincode.toString(),
                day.toString(),
                month,
                year,
                groupName!!
            ).enqueue(
                OpenBottomSheetTimeslotCallback(
                    timeArrayList,
                    -1,
                    null,
                    selectedTime,
                    "",
                    txtNoTime,
                    timeRecycler,
                    loadinLayout,
                    activity,
                    slotAdapter
                )
            )
        } else {
            activity.showToastShort(activity.getString(R.string.no_internet))
        }
    }
}
