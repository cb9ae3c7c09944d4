/*
 * Handles the time-slot response for a newly tapped date and fills the shared time list shown in
 * the bottom sheet. SlotDateClickListener shows the loading view, hides the list and message, and
 * enqueues this callback. The views arrive as Ref holders so this class and the listener work on
 * the same widgets. On success it rebuilds timeArrayList and either shows a fresh TimeAdapter or
 * the no-slot message. On failure or error it hides the loading view and shows a toast.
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

class DateClickTimeCallback(
    private val timeArrayList: ArrayList<String>,
    private val timePos: Ref.IntRef,
    private val txtNoTime: Ref.ObjectRef<AppCompatTextView?>,
    private val timeRecycler: Ref.ObjectRef<RecyclerView?>,
    private val loadinLayout: Ref.ObjectRef<RelativeLayout?>,
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter
) : NetworkCallback<TimeSlotResponse?>() {

    override fun onSuccess(slotsResponse: TimeSlotResponse?) {
        try {
            // Any other status code changes nothing, so the loading view stays as the listener
            // left it.
            if (slotsResponse!!.statusCode == 200) {
                timeArrayList.clear()
                // Only the first group is read, and only slots with enable true become entries.
                for (item in slotsResponse.data?.groups?.get(0)!!.slots!!) {
                    if (item?.enable == true) {
                        var time = ""
                        // Each side is parsed as 24-hour text and reformatted as 12-hour text; for
                        // example, start "14:30" and end "15:00" give "02:30 PM - 03:00 PM".
                        val spf = SimpleDateFormat("HH:mm")
                        val newDate = spf.parse(item.startTime.toString())
                        spf.applyPattern("hh:mm a")
                        time += spf.format(newDate) + " - "
                        val spf2 = SimpleDateFormat("HH:mm")
                        val newDate2 = spf2.parse(item.endTime.toString())
                        spf2.applyPattern("hh:mm a")
                        time += spf2.format(newDate2)

                        Log.e("inside_datepicker", "timeslot:- $time")

                        timeArrayList.add(time)
                    }
                }
                Log.e(
                    "inside_datepicker",
                    "timeslot size_top:- " + timeArrayList.size + ", " + timePos.element
                )
                if (timeArrayList.size != 0) {
                    txtNoTime.element!!.visibility = View.GONE
                    timeRecycler.element!!.visibility = View.VISIBLE
                    loadinLayout.element!!.visibility = View.GONE
                    // The position is fixed at 0 for a new date, and timePos is only logged here,
                    // not changed.
                    val timeAdapter = TimeAdapter(
                        activity,
                        timeArrayList,
                        slotAdapter.timeClickInterface,
                        0
                    )
                    timeRecycler.element!!.adapter = timeAdapter
                } else {
                    txtNoTime.element!!.visibility = View.VISIBLE
                    timeRecycler.element!!.visibility = View.GONE
                    loadinLayout.element!!.visibility = View.GONE
                    txtNoTime.element!!.text = "All slots are booked!!"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both failure paths hide the loading view but leave the list and message hidden.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        loadinLayout.element?.visibility = View.GONE
        Toast.makeText(activity, "" + failureResponse, Toast.LENGTH_LONG).show()
    }

    override fun onError(t: Throwable) {
        loadinLayout.element?.visibility = View.GONE
        Toast.makeText(activity, "" + t.message, Toast.LENGTH_LONG).show()
    }
}
