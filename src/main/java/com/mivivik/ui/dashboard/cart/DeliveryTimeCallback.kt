/*
 * Loads the time slots for the delivery date already chosen and marks the slot the user picked
 * earlier. It builds the same 12-hour "start - end" strings as the date-tap callback, looks up the
 * saved time among them, and shows a TimeAdapter opened at that position. timePos is a Ref shared
 * with the caller, so the index it finds is seen outside this class. An empty list shows a
 * booked-for-today message in place of the recycler.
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

class DeliveryTimeCallback(
    private val timeArrayList: ArrayList<String>,
    private val deliveryPos: Int,
    private val deliveryTime: String,
    private val timePos: Ref.IntRef,
    private val time2: String,
    private val txtNoTime: Ref.ObjectRef<AppCompatTextView?>,
    private val timeRecycler: Ref.ObjectRef<RecyclerView?>,
    private val loadinLayout: Ref.ObjectRef<RelativeLayout?>,
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter
) : NetworkCallback<TimeSlotResponse?>() {

    override fun onSuccess(slotsResponse: TimeSlotResponse?) {
        try {
            if (slotsResponse!!.statusCode == 200) {
                timeArrayList.clear()
                // Only the first group is read, and disabled slots are skipped, so indices refer
                // to enabled slots only.
                for (item in slotsResponse.data?.groups?.get(0)!!.slots!!) {
                    if (item?.enable == true) {
                        var time = ""
                        // "HH:mm" input such as "18:00" is reformatted to "06:00 PM"; start and
                        // end are joined with " - ".
                        var spf = SimpleDateFormat("HH:mm")
                        val newDate = spf.parse(item.startTime.toString())
                        spf = SimpleDateFormat("hh:mm a")
                        time += spf.format(newDate) + " - "
                        spf = SimpleDateFormat("HH:mm")
                        val newDate2 = spf.parse(item.endTime.toString())
                        spf = SimpleDateFormat("hh:mm a")
                        time += spf.format(newDate2)

                        Log.e("inside_dateTime", "timeslot:- $time")

                        timeArrayList.add(time)
                    }
                }
                // If a delivery position was already saved, the stored deliveryTime is matched;
                // otherwise time2 is matched. The match ignores case and does not stop at the
                // first hit, so the last equal entry wins. If nothing matches, timePos keeps the
                // value it had before.
                if (deliveryPos != -1) {
                    for (i in timeArrayList.indices) {
                        if (timeArrayList[i].equals(deliveryTime, ignoreCase = true)) {
                            timePos.element = i
                        }
                    }
                } else {
                    for (i in timeArrayList.indices) {
                        if (timeArrayList[i].equals(time2, ignoreCase = true)) {
                            timePos.element = i
                        }
                    }
                }

                Log.e(
                    "inside_datepicker",
                    "timeslot size:- " + timeArrayList.size + ", " + timePos.element
                )

                if (timeArrayList.size != 0) {
                    txtNoTime.element!!.visibility = View.GONE
                    timeRecycler.element!!.visibility = View.VISIBLE
                    loadinLayout.element!!.visibility = View.GONE
                    Log.e("inside_datepicker", "timeslot size:- update")
                    // The adapter is opened at the matched index, so the earlier choice shows as
                    // selected.
                    val timeAdapter = TimeAdapter(
                        activity,
                        timeArrayList,
                        slotAdapter.timeClickInterface,
                        timePos.element
                    )
                    timeRecycler.element!!.adapter = timeAdapter
                } else {
                    txtNoTime.element!!.visibility = View.VISIBLE
                    timeRecycler.element!!.visibility = View.GONE
                    loadinLayout.element!!.visibility = View.GONE
                    txtNoTime.element!!.text = "All slots are booked for today"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failures hide the loading view and show the response or message in a long toast.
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
