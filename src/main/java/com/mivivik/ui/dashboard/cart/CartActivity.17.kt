package com.mivivik.ui.dashboard.cart

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.ui.dashboard.coupons.DateArrayModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.utils.AppUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
    companion object

    private lateinit var modelPreferencesManager: PreferenceManager

    private var type: String? = null
    private var calenderType: String? = null
    private lateinit var timeBottomCalender: Calendar
    private lateinit var timeBottomFormat: SimpleDateFormat
    private var scheduleTimeDailogText: String? = null
    private lateinit var dateBottomCalender: Calendar
    private lateinit var dateBottomFormat: SimpleDateFormat

    private var putDeliveryDateTimeSelected: ArrayList<DeliverySelectedDateTimeModel> = ArrayList()


    inner class TimeSlotAdapter : RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        private var Year = 0
        private var Month = 0
        private var Days = 0
        // Index into the current slot time list. It is shared across every sheet opened from this
        // adapter.
        var slotpos = 0
        var isDateSelected: Boolean? = null
        var isTimeSelected: Boolean? = null
        var dateSelected: String? = null
        private fun setSelectedTimeAndDate(list: ArrayList<String>, groupName: String?, _id: String?, holder: ViewHolder, stDate: String?, selectedDay: Int?, selectedMonth: Int?, selectedYear: Int?) {
            // These non-null assertions throw when no day, month or year was chosen. The catch
            // around the Done handler absorbs that throw.
            Year = selectedYear!!
            Month = selectedMonth!!
            Days = selectedDay!!
            stDate!!
            // type and calenderType both end up holding the group name.
            type = groupName!!
            calenderType = groupName
            val seletctTime = timeBottomFormat.format(timeBottomCalender.time)
            val halfHourLaterTime: String = timeBottomFormat.format(getHalfHourLaterTime(timeBottomCalender).time)
            // Shows the date with the slot label, e.g. "12 Mar ( 10:00-11:00)".
            holder.txt_slot_time.setText("$stDate ( ${list.get(slotpos)})")
            // The slot bounds are combined with the date formatted from dateBottomCalender, not
            // with the date passed in.
            val fromTime = AppUtils.converDateTimeToTimestamp("${dateBottomFormat.format(dateBottomCalender.time)} ${list.get(slotpos).substringBefore("-")}").toString()
            val toTime = AppUtils.converDateTimeToTimestamp(dateBottomFormat.format(dateBottomCalender.time) + " " + list.get(slotpos).substringAfter("-")).toString()
            Log.e("inside_deliveryslot", "seletctTime:- $stDate, ${list?.get(slotpos!!)}, $_id, $groupName, $toTime, $fromTime, $type, $calenderType")
            scheduleTimeDailogText = seletctTime

            hitTimeslotActivity(Year, Month, Days)
        }

        // Bottom sheet for picking a delivery slot; the done button stores the chosen slot.
        private fun openBottomSheet(holder: ViewHolder, timeArrayList: ArrayList<String>, dateArray: ArrayList<DateArrayModel>, _id: String?, groupName: String?, id: String?) {
            var timePos = 0
            var datePos = 0
            var selectedDay: Int? = null
            var selectedMonth: Int? = null
            var selectedYear: Int? = null

            val viewTimeSlotDialog: View = LayoutInflater.from(this@CartActivity).inflate(R.layout.time_slot_dialog, null)

            val mBottomTimeSheetDialog = BottomSheetDialog(this@CartActivity, R.style.MaterialDialogSheet)
            mBottomTimeSheetDialog.setContentView(viewTimeSlotDialog)
            mBottomTimeSheetDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mBottomTimeSheetDialog.show()

            (viewTimeSlotDialog.findViewById(R.id.btnTimeDone) as TextView).setOnClickListener {
                // The slot is stored only when online. Otherwise the sheet closes and nothing is
                // saved.
                if (isInternetAvailable()) {
                    try {
                        // With no explicit time pick, the last scrolled position timePos becomes
                        // slotpos. That position then indexes timeArrayList for the whole handler.
                        if (isTimeSelected == false) {
                            slotpos = timePos
                        }

                        var timeFilter: String = ""
                        // The date fields are taken from dateArray[datePos] only when no date was
                        // explicitly selected.
                        if (isDateSelected == false) {
                            dateSelected = dateArray.get(datePos).date.toString()
                            // Calendar-style months are zero-based, so one is added. A date with
                            // day 5, month 2 and year 2024 gives "3/5/2024".
                            timeFilter = (dateArray.get(datePos).month?.plus(1)).toString() + "/" + dateArray.get(datePos).day.toString() + "/" + dateArray.get(datePos).year.toString()
                        }
                        // This overwrites the timeFilter built just above, so the day/month/year
                        // captured by the sheet are always used, in day/month/year order. If they
                        // are still null, the string starts with "null".
                        timeFilter = selectedDay.toString() + "/" + (selectedMonth?.plus(1)).toString() + "/" + selectedYear.toString()

                        // A slot string such as "10:00-11:00" is split on the first "-". The part
                        // before it becomes the start time and the part after it the end time of
                        // the range.
                        var fromTimeDone = AppUtils.converDateTimeToTimestamp(timeFilter + " " + timeArrayList.get(slotpos).substringBefore("-")).toString()
                        var toTimeDone = AppUtils.converDateTimeToTimestamp(timeFilter + " " + timeArrayList.get(slotpos).substringAfter("-")).toString()
                        val deliveryDateTimeSelected = DeliverySelectedDateTimeModel(_id, dateSelected, timeArrayList.get(slotpos), toTimeDone, fromTimeDone, groupName, id)

                        // The new selection is appended first, and the loop below then replaces
                        // every entry with the same slotId by it. A repeated pick of one slot
                        // therefore leaves duplicate copies of the same object in the list.
                        putDeliveryDateTimeSelected.add(deliveryDateTimeSelected)
                        if (putDeliveryDateTimeSelected.size > 0) {
                            for (indexTime in 0..putDeliveryDateTimeSelected.size - 1) {
                                Log.d("inside_timeadapter", "proceed_loop:- ${putDeliveryDateTimeSelected.get(indexTime!!).slotId}")
                                if (putDeliveryDateTimeSelected.get(indexTime?.toInt()!!)?.slotId.equals(deliveryDateTimeSelected?.slotId, true)) {
                                    putDeliveryDateTimeSelected.set(indexTime, deliveryDateTimeSelected)
                                }
                            }
                        }
                        // The whole list, duplicates included, is persisted after every Done
                        // press.
                        modelPreferencesManager.setDeliveryTime(putDeliveryDateTimeSelected)

                        removeExtra(TimeSlotDataModel(toTimeDone.toString(), fromTimeDone.toString(), groupName, id, dateSelected, timeArrayList.get(slotpos)))

                        setSelectedTimeAndDate(timeArrayList, groupName, id, holder, dateSelected, selectedDay, selectedMonth, selectedYear)
                        mBottomTimeSheetDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mBottomTimeSheetDialog.dismiss()
                    showToastShort(getString(R.string.no_internet))
                }
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val main_time_slot_view: RelativeLayout = view.findViewById(R.id.main_time_slot_view)
            val txt_slot_time: AppCompatTextView = view.findViewById(R.id.txt_slot_time)
            val select_slot: AppCompatImageView = view.findViewById(R.id.select_slot)
            val rl_time_slot: RelativeLayout = view.findViewById(R.id.rl_time_slot)
            val rl_time_No_slot: RelativeLayout = view.findViewById(R.id.rl_time_No_slot)
            val txt_slot_title: AppCompatTextView = view.findViewById(R.id.txt_slot_title)
        }

        // Returns the index of the last entry whose slotId matches id exactly, or -1 when none
        // matches.
        fun timeSLotPos(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): Int? {
            var pos: Int? = -1
            for (i in 0..timeSlot.size - 1) {
                if (timeSlot.get(i).slotId.equals(id, ignoreCase = false)) {
                    pos = i
                }
            }
            return pos
        }

        // Returns the first entry whose slotId matches id exactly (case-sensitive), or null.
        fun valueExist(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): DeliverySelectedDateTimeModel? {
            for (i in timeSlot) {
                if (i.slotId.equals(id, ignoreCase = false)) {
                    return i
                }
            }
            return null
        }

        // Returns true when any entry's slotId matches id exactly. It never returns null.
        fun isValueExist(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): Boolean? {
            var model: Boolean? = false
            for (i in timeSlot) {
                if (i.slotId.equals(id, ignoreCase = false)) {
                    model = true
                }
            }
            return model
        }

    }

}
