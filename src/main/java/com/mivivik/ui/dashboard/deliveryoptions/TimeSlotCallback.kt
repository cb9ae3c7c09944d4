/*
 * Handles the time slot response for the delivery options screen. On status 200 it converts each
 * enabled slot of the first group from 24-hour to 12-hour text, refills the shared list and gives
 * the spinner in the reference a new adapter over that list. If no slot is enabled, or anything
 * throws, the user gets a toast; a throw also resets the spinner to an adapter over the cleared
 * list. Failure and error callbacks only show a toast.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import com.mivivik.base.NetworkCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.deliveryoption.TimeSlotResponse
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

internal class TimeSlotCallback(
    private val timeValues: ArrayList<String>,
    private val activity: DeliveryOptionsActivity,
    private val txtSelectTime: Ref.ObjectRef<Spinner>
) : NetworkCallback<TimeSlotResponse>() {
    /**
     * Any exception, including a null body or missing groups, is caught and printed; the
     * spinner is then emptied and the user is told that no time slots are available.
     */
    override fun onSuccess(t: TimeSlotResponse?) {
        try {
            // Any other status falls through, leaving the list and the spinner as they were.
            if (t!!.statusCode == 200) {
                timeValues.clear()
                // Only the first group is read. A missing group or slot list reaches the !! below
                // and lands in the catch.
                val slotDetails = t.data?.groups?.get(0)?.slots
                // Both formats use the default locale; in an English locale "14:30" parses with
                // HH:mm and formats as "02:30 PM".
                val startFormat = SimpleDateFormat("HH:mm")
                val endFormat = SimpleDateFormat("hh:mm a")

                for (item in slotDetails!!) {
                    // Times are parsed for every slot before the enable check, so an unparsable
                    // time in a disabled slot still aborts the whole list.
                    val startTAG = endFormat.format(
                        startFormat.parse(
                            item?.startTime.toString()
                        )!!
                    )
                    val endTAG = endFormat.format(
                        startFormat.parse(
                            item?.endTime.toString()
                        )!!
                    )
                    if (item?.enable == true) {
                        val timerange = "$startTAG - $endTAG"
                        Log.e("inside_datepicker", "timeslot:- $timerange")
                        item?.slotId.toString()
                        timeValues.add(timerange)
                    }
                }
                Log.e("inside_datepicker", "timeslot size:- " + timeValues.size)
                // The adapter is replaced only when at least one slot is enabled. Otherwise only a
                // toast is shown and the spinner keeps its current adapter.
                if (timeValues.isNotEmpty()) {

                    val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, timeValues)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    txtSelectTime.element.adapter = adapter

                } else {
                    activity.showToastLong("${"No time slots are available !!"}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            timeValues.clear()
            txtSelectTime.element.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, timeValues)
            activity.showToastLong("No time slots are available !!")
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        Toast.makeText(activity, "" + failureResponse, Toast.LENGTH_LONG).show()
    }

    override fun onError(t: Throwable) {
        Toast.makeText(activity, "", Toast.LENGTH_LONG).show()
    }
}
