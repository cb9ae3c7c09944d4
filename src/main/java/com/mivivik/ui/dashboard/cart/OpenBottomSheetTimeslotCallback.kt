/*
 * Handles the reply to a time-slot request for the cart's schedule sheet. The enabled slots of the
 * first group become 12-hour labels in timeArrayList, a list shared with the caller and emptied
 * before it is filled. selectedTime is an IntRef also shared with the caller, so the index found
 * here is still there after this callback returns. Finally the list is handed to a new TimeAdapter
 * together with slotAdapter's click interface, or a booked-out message takes its place.
 */
package com.mivivik.ui.dashboard.cart

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.base.NetworkCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.deliveryoption.TimeSlotResponse
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

/**
 * Fills the schedule sheet's time list with the enabled slots of the requested date and
 * preselects the slot whose label matches the saved deliveryTime (deliveryPos != -1) or the row's
 * time2; with no match selectedTime keeps its value.
 */
class OpenBottomSheetTimeslotCallback(
    private val timeArrayList: ArrayList<Any>,
    private val deliveryPos: Int,
    private val deliveryTime: String?,
    private val selectedTime: Ref.IntRef,
    private val time2: String,
    private val txtNoTime: AppCompatTextView,
    private val timeRecycler: RecyclerView,
    private val loadinLayout: RelativeLayout,
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter
) : NetworkCallback<TimeSlotResponse?>() {

    override fun onSuccess(slotsResponse: TimeSlotResponse?) {
        // The loading overlay is hidden on every outcome, including failure and error.
        loadinLayout.visibility = View.GONE
        try {
            // A reply with any other statusCode leaves the list and the views as they were.
            if (slotsResponse!!.statusCode == 200) {
                timeArrayList.clear()
                // Only the first group is read. Null data, an empty groups list or null slots
                // throws, so the catch below is reached with the list already cleared.
                for (item in slotsResponse.data?.groups?.get(0)!!.slots!!) {
                    if (item?.enable == true) {
                        // "14:30" and "15:00" give "02:30 PM - 03:00 PM".
                        val inFormat = SimpleDateFormat("HH:mm")
                        val outFormat = SimpleDateFormat("hh:mm a")
                        // A time that is not in HH:mm form makes parse throw, and every slot after
                        // it is skipped by the catch.
                        val time = outFormat.format(inFormat.parse(item.startTime.toString())) +
                                " - " + outFormat.format(inFormat.parse(item.endTime.toString()))
                        timeArrayList.add(time)
                    }
                }
                val match = if (deliveryPos != -1) deliveryTime else time2
                for (i in timeArrayList.indices) {
                    // The loop does not stop at a match, so when labels repeat, the last matching
                    // index wins.
                    if (timeArrayList[i].toString().equals(match, ignoreCase = true)) {
                        selectedTime.element = i
                    }
                }
                Log.e("inside_datepicker", "timeslot size:- " + timeArrayList.size + ", " + selectedTime.element)

                if (timeArrayList.size != 0) {
                    txtNoTime.visibility = View.GONE
                    timeRecycler.visibility = View.VISIBLE
                    // selectedTime.element is read after the match loop, so the adapter highlights
                    // the slot found, or the index the caller had set if nothing matched.
                    timeRecycler.adapter = TimeAdapter(
                        activity,
                        timeArrayList,
                        slotAdapter.timeClickInterface,
                        selectedTime.element
                    )
                } else {
                    // An empty list after filtering means every slot was disabled.
                    txtNoTime.visibility = View.VISIBLE
                    timeRecycler.visibility = View.GONE
                    txtNoTime.text = "All slots are booked!!"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        loadinLayout.visibility = View.GONE
        Toast.makeText(activity, "" + failureResponse, Toast.LENGTH_LONG).show()
    }

    override fun onError(t: Throwable) {
        loadinLayout.visibility = View.GONE
        Toast.makeText(activity, "" + t.message, Toast.LENGTH_LONG).show()
    }
}
