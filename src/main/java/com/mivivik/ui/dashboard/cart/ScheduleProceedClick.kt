package com.mivivik.ui.dashboard.cart

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter.ViewHolder
import com.mivivik.ui.dashboard.coupons.DateArrayModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.utils.AppUtils
import kotlin.jvm.internal.Ref

/**
 * Proceed button of the schedule-delivery sheet: saves the chosen date and time for the slot group
 * in the "deliveryDateTime" preference, shows it on the row and closes the sheet. A time or date
 * not tapped in the sheet falls back to the preselected one.
 */
class ScheduleProceedClick(
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter,
    private val selectedTime: Ref.IntRef,
    private val dateList: ArrayList<DateArrayModel>,
    private val selectedDate: Ref.IntRef,
    private val selectedMonth: Ref.ObjectRef<Int?>,
    private val selectedDay: Ref.ObjectRef<Int?>,
    private val selectedYear: Ref.ObjectRef<Int?>,
    private val timeArrayList: ArrayList<Any>,
    private val deliverySelectedDateTimeModel: String?,
    private val groupName: String?,
    private val slotId: String?,
    private val holder: ViewHolder,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            // Without a tap on a time chip, the preselected time index becomes the slot position,
            // so the time read next is the preselected one.
            if (slotAdapter.isTimeSelected != true) {
                slotAdapter.slotpos = selectedTime.element
            }
            // Each entry is "from-to": "10:00-12:00" gives a fromTime of "10:00" and a toTime of
            // "12:00". With no "-", both halves are the whole string.
            val time = timeArrayList[slotAdapter.slotpos].toString()
            val date = if (slotAdapter.isDateSelected == true) slotAdapter.dateSelected
            else dateList[selectedDate.element].date
            // Calendar months are zero-based, so day 5, month 2, year 2024 gives "5/3/2024".
            val timeFilter = selectedDay.element.toString() + "/" + (selectedMonth.element?.plus(1)).toString() + "/" + selectedYear.element.toString()
            val fromTime = AppUtils.converDateTimeToTimestamp(timeFilter + " " + time.substringBefore("-")).toString()
            val toTime = AppUtils.converDateTimeToTimestamp(timeFilter + " " + time.substringAfter("-")).toString()

            val preferenceManager = PreferenceManager.getInstance(activity)
            val deliveryDateTimeSelected = preferenceManager.getDeliveryTime()
            // Drops any earlier choice for this slotId, ignoring case, so the saved list keeps one
            // entry per slot.
            deliveryDateTimeSelected.removeAll { it.slotId.equals(slotId, true) }
            deliveryDateTimeSelected.add(DeliverySelectedDateTimeModel(slotId, date, time, toTime, fromTime, groupName, slotId))
            preferenceManager.setDeliveryTime(deliveryDateTimeSelected)

            holder.txt_slot_time.text = "$date ( $time)"
            // The rebind reads the saved choice back and updates the activity's slot list.
            slotAdapter.notifyItemChanged(holder.adapterPosition)
            dialog.dismiss()
        } catch (e: Exception) {
            // Any failure above, such as an index outside timeArrayList, only prints the trace.
            // The sheet stays open, and nothing is saved if the failure came before
            // setDeliveryTime.
            e.printStackTrace()
        }
    }
}
