/*
 * Fills a bottom sheet's time-slot spinner from a time-slot network response. A status-200 success
 * rebuilds the activity's TimeValueArrayList from enabled slots, converting each start and end
 * from 24-hour to 12-hour text, and attaches a new adapter only if a slot remains. A non-200
 * status only shows a toast, while failure or error also dismisses the sheet. Every path hides the
 * progress dialog.
 */
package com.mivivik.ui.dashboard.address

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.base.NetworkCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.deliveryoption.TimeSlotResponse
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

class OpenBottomSheetTimeSlotCallback(
    private val activity: AddressActivity,
    private val txtSelectTime: Ref.ObjectRef<Spinner>,
    private val dialog: BottomSheetDialog,
) : NetworkCallback<TimeSlotResponse>() {
    override fun onSuccess(t: TimeSlotResponse?) {

        // Any status other than 200 shows a toast, leaves the dialog open and hides the progress
        // dialog.
        if (t!!.statusCode != 200) {
            activity.showToastLong("No time slots are available !!")
            activity.hideProgressDialog()
        } else {
            // Cleared first so that repeated requests do not add to slots from an earlier
            // response.
            activity.TimeValueArrayList.clear()
            t.data
            for (slotsItem in t.data?.slots.orEmpty()) {
                val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm")
                // For example, a start of "14:30" and an end of "16:00" become "02:30 PM - 04:00
                // PM".
                val dt = sdf.parse(slotsItem?.startTime.toString())
                val sdfs = SimpleDateFormat("hh:mm a")
                val stime: String = sdfs.format(dt)
                val sdfss: SimpleDateFormat = SimpleDateFormat("HH:mm")
                val dtss = sdfss.parse(slotsItem?.endTime.toString())
                val sdfsse = SimpleDateFormat("hh:mm a")
                val ssime: String = sdfsse.format(dtss)
                // only enabled slots are offered for selection
                if (slotsItem?.enable == true) {
                    val stt: String = "$stime - $ssime"
                    activity.TimeValueArrayList.add(stt)


                }
            }
            // With no enabled slots, the spinner keeps whatever adapter it had before.
            if (activity.TimeValueArrayList.isNotEmpty()) {
                val timeSlotAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item,
                    activity.TimeValueArrayList
                )

                timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                (txtSelectTime.element as Spinner).adapter = timeSlotAdapter

            }
            activity.hideProgressDialog()

        }

    }

    override fun onFailure(failureResponse: FailureResponse) {
        activity.showToastLong("No time slots are available !!")
        // Unlike a non-200 success, failure and error both close the sheet.
        dialog.dismiss()
        activity.hideProgressDialog()
    }

    override fun onError(t: Throwable) {
        activity.showToastLong("No time slots are available !!")
        dialog.dismiss()

        activity.hideProgressDialog()

    }
}
