package com.mivivik.ui.dashboard.cart

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.utils.AppUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class CartActivity :
    BaseActivity(),
    CartAdapterOnClick,
    View.OnClickListener,
    CartRemoveItemCallback,
    ComboAdapterCallback,
    DeliveryItemCallback,
    DeleteDialogCallback,
    DeliveryClickInterface {

    private lateinit var dateCalender: Calendar
    private var isNoTimeSlot: Boolean = false
    private var isTimeSlotAvailable: Boolean = false
    private lateinit var deliveryDateTimeSelected: ArrayList<DeliverySelectedDateTimeModel>
    private lateinit var modelPreferencesManager: PreferenceManager

    private lateinit var time_slot_recycler: RecyclerView

    inner class TimeSlotAdapter(private val slotList: List<GroupsItem?>?) :
        RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        private lateinit var dateFormat: SimpleDateFormat
        private lateinit var customDateFormat: SimpleDateFormat
        private lateinit var dateCalender: Calendar
        private var Days: Int = 0
        private var Month: Int = 0
        private var Year: Int = 0

        private var SlotIdArrayList: ArrayList<String> = ArrayList()
        override fun onBindViewHolder(holder: TimeSlotAdapter.ViewHolder, position: Int) {

            // Reloads the saved choices on every bind, so a selection stored by another row is
            // visible here. When the preference is null, the previous list is kept. If it was
            // never set, the size call below throws UninitializedPropertyAccessException, which is
            // outside the try.
            modelPreferencesManager.deliveryTime?.let { deliveryDateTimeSelected = it }

            Log.d("inside_timeadapter", "list:- " + deliveryDateTimeSelected.size)
            customDateFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
            // A fresh Calendar per bind keeps the day offset added below from stacking across
            // rebinds.
            dateCalender = Calendar.getInstance()
            dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            // The !! throws here, outside the try, when slotList is null or the entry at position
            // is null.
            var slotListitem = slotList?.get(position)!!._id
            var index = -1
            var slotDate: String? = null
            var slotTime: String? = null

            var slotliststart = slotList?.get(position)?.title
            if (slotliststart.isNullOrEmpty()) {
                holder.txt_slot_title.visibility = View.GONE
            } else {
                // res and restitle1 are never used. The title is set exactly as received.
                var res = slotList?.get(position)?.title?.substring(0, 1)?.uppercase(Locale.getDefault())
                var restitle1 = slotList?.get(position)?.title?.substring(1)?.lowercase(Locale.getDefault())
                holder.txt_slot_title.setText(slotList?.get(position)?.title)
            }

            var timeSLotArray: ArrayList<String> = ArrayList()
            Log.d("inside_timeadapter", "list else:- ")

            try {
                Log.e("inside_delivery", "slotsize:- " + slotList!![position]!!.slots?.size)
                // one entry per disabled slot; equal sizes mean the group has no usable slot
                var slotAbleArray = ArrayList<Boolean>();

                // The !! on slots throws when a group has no slots list. The catch below swallows
                // that, so the row keeps whatever the recycled holder last showed.
                for (slotAvail in slotList[position]!!.slots!!) {
                    if (slotAvail?.enable == false) {
                        slotAbleArray.add(false)
                    }
                    Log.e("inside_delivery", "slotsize inside:- " + slotAvail?.slotId)
                    Log.e("inside_delivery", "enable true:- " + slotAvail?.enable)
                    if (slotAvail?.enable == true) {
                        var outputTimeFormat =
                            SimpleDateFormat("HH:mm")    //here mm is minute and HH is hour format in 24
                        var inputTimeFormat =
                            SimpleDateFormat("hh:mm a")   //here mm is minute and hh is hour format in 12

                        // Converts 24-hour "HH:mm" into a 12-hour "hh:mm a" range. For example,
                        // "09:00" and "11:30" become "09:00 AM - 11:30 AM". A value that doesn't
                        // parse throws into the catch below, and the slots after it are skipped.
                        var startTime =
                            inputTimeFormat.format(
                                outputTimeFormat.parse(slotAvail.startTime.toString())
                            )
                                .toString() + " - " + inputTimeFormat.format(
                                outputTimeFormat.parse(
                                    slotAvail.endTime.toString()
                                )
                            ).toString()
                        Log.e("inside_delivery", "enable true inside:- " + startTime)
                        Log.d("inside_timeadapter", "list enable:- " + startTime)
                        timeSLotArray.add(
                            startTime
                        )
                        // SlotIdArrayList is an adapter field, not a local, so ids pile up across
                        // every bind and rebind. Its order does not line up with timeSLotArray for
                        // any one group.
                        SlotIdArrayList.add(slotAvail.slotId.toString())
                    }


                }

                Log.e(
                    "inside_delivery",
                    "slotSize:- " + slotList!!.size + ", " + slotAbleArray.size
                )
                // Every disabled slot adds one entry to slotAbleArray, so equal sizes mean no slot
                // in this group is enabled. An empty slots list also gives 0 == 0 and shows the
                // no-slot row.
                if (slotList[position]!!.slots!!.size != slotAbleArray.size) {
                    holder.rl_time_slot.visibility = View.VISIBLE
                    holder.rl_time_No_slot.visibility = View.GONE

                    if (deliveryDateTimeSelected.size > 0) {
                        for (i in 0..deliveryDateTimeSelected.size - 1) {
                            Log.d(
                                "inside_cartEqual",
                                "value exit_data:- " + (deliveryDateTimeSelected[i].slotId)
                            )
                        }

                        // reuse the slot already chosen for this group
                        if (slotListitem != null && isValueExist(deliveryDateTimeSelected, slotListitem) == true) {
                            var valueExists =
                                valueExist(deliveryDateTimeSelected, slotListitem)
                            // This !! relies on timeSLotPos finding the same id that isValueExist
                            // just matched.
                            index = timeSLotPos(deliveryDateTimeSelected, slotListitem)!!
                            Log.d("inside_cartEqual", "value exit:- " + slotListitem + ", " + index)
                            slotDate = valueExists?.deliveryDate
                            slotTime = valueExists?.deliveryTime
                            removeExtra(
                                TimeSlotDataModel(
                                    valueExists?.scheduleEndTime,
                                    valueExists?.scheduleTime,
                                    valueExists?.groupName,
                                    valueExists?.groupId,
                                    valueExists?.deliveryDate,
                                    valueExists?.deliveryTime
                                )
                            )
                            holder.txt_slot_time.setText(
                                valueExists?.deliveryDate?.plus(" ( ") + valueExists?.deliveryTime + ")"
                            )

                        } else {

                            // Moves today forward by the group's start-day offset to get the
                            // default delivery date. For example, groupStartDay 2 on the 10th
                            // gives the 12th. A null offset throws into the catch.
                            dateCalender.add(Calendar.DATE, slotList!![position]!!.groupStartDay!!);
                            if (timeSLotArray.size != 0) {
                                Year = dateCalender.get(Calendar.YEAR)
                                Month = dateCalender.get(Calendar.MONTH)
                                // Days adds groupStartDay a second time on a calendar that already
                                // includes it, so with offset 2 on the 10th it holds 14. Days,
                                // Month and Year are not read anywhere in this adapter.
                                Days =
                                    dateCalender.get(Calendar.DAY_OF_MONTH) + slotList!![position]!!.groupStartDay!!
                                Log.e(
                                    "inside_datepicker",
                                    "calenderfalse:- " + customDateFormat.format(dateCalender.getTime()) + ", " + timeSLotArray[0] + ", " +
                                            slotList!![position]!!.groupName
                                )
                                // The default shown is the first enabled slot of the group, in the
                                // form "12 Mar, Tue ( 09:00 AM - 11:30 AM)".
                                holder.txt_slot_time.setText(
                                    "" + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + " ( " + timeSLotArray[0] + ")"
                                )
                                // The start and end are split on the first "-" of the range. Both
                                // keep the blank around the dash, for example " 11:30 AM", before
                                // going to converDateTimeToTimestamp along with the "dd/MM/yyyy"
                                // date.
                                val timeStamp = AppUtils.converDateTimeToTimestamp(
                                    dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringBefore(
                                        "-"
                                    )
                                ).toString()
                                val timeStampEnd =
                                    AppUtils.converDateTimeToTimestamp(
                                        dateFormat.format(
                                            dateCalender.time
                                        ) + " " + timeSLotArray[0].substringAfter(
                                            "-"
                                        )
                                    )
                                        .toString()
                                Log.d(
                                    "inside_timeadapter_time",
                                    "data else:- " + timeStampEnd + ", " + timeStamp + ", " + slotList!![position]!!.groupName + ", " + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + ", " + timeSLotArray[0]
                                )
                                Log.e(
                                    "inside_deliveryslot",
                                    "timeslot calender false tp:- " + slotList!![position]!!.groupName + ", " + position + ", " + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + ", " + timeSLotArray[0] + ", " + dateFormat.format(dateCalender.time) + ", " + timeSLotArray[0].substringBefore(
                                        "-"
                                    ) + ", " + timeSLotArray[0].substringAfter("-")
                                )
                                // TimeSlotDataModel takes the end timestamp first, then the start,
                                // then name, id, display date and slot text. This matches the
                                // order used when rebuilding from a saved choice.
                                removeExtra(
                                    TimeSlotDataModel(
                                        timeStampEnd,
                                        timeStamp,
                                        slotList!![position]!!.groupName,
                                        slotList!![position]!!._id,
                                        customDateFormat.format(
                                            dateCalender.getTime()
                                        ),
                                        timeSLotArray[0]
                                    )
                                )
                            } else {
                                // No enabled slot was formatted, so the row is dropped. The notify
                                // is posted to the RecyclerView because notifying during
                                // onBindViewHolder is not allowed. slotList itself is not changed,
                                // so the item count stays the same.
                                time_slot_recycler.post {
                                    notifyItemRemoved(position)
                                }
                            }
                        }
                    } else {
                        // With no saved choices, every group gets a default. This branch repeats
                        // the default-date path above line for line, so a change to one must be
                        // mirrored in the other.
                        dateCalender.add(Calendar.DATE, slotList!![position]!!.groupStartDay!!);
                        if (timeSLotArray.size != 0) {
                            Year = dateCalender.get(Calendar.YEAR)
                            Month = dateCalender.get(Calendar.MONTH)

                            Days =
                                dateCalender.get(Calendar.DAY_OF_MONTH) + slotList!![position]!!.groupStartDay!!
                            Log.e(
                                "inside_datepicker",
                                "calenderfalse:- " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0] + ", " + slotList!![position]!!.groupName
                            )
                            holder.txt_slot_time.setText(
                                "" + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + " ( " + timeSLotArray[0] + ")"
                            )
                            val timeStamp = AppUtils.converDateTimeToTimestamp(
                                dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringBefore(
                                    "-"
                                )
                            ).toString()
                            val timeStampEnd = AppUtils.converDateTimeToTimestamp(
                                dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringAfter(
                                    "-"
                                )
                            ).toString()
                            Log.d(
                                "inside_timeadapter_time",
                                "data else:- " + timeStampEnd + ", " + timeStamp + ", " + slotList!![position]!!.groupName + ", " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0]
                            )
                            Log.e(
                                "inside_deliveryslot",
                                "timeslot calender false tp:- " + slotList!![position]!!.groupName + ", " + position + ", " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0] + ", " + dateFormat.format(dateCalender.time) + ", " + timeSLotArray[0].substringBefore(
                                    "-"
                                ) + ", " + timeSLotArray[0].substringAfter("-")
                            )
                            removeExtra(
                                TimeSlotDataModel(
                                    timeStampEnd,
                                    timeStamp,
                                    slotList!![position]!!.groupName,
                                    slotList!![position]!!._id,
                                    customDateFormat.format(
                                        dateCalender.getTime()
                                    ),
                                    timeSLotArray[0]
                                )
                            )
                        } else {
                            // Same as line 211: the removal is posted out of the bind pass and the
                            // backing list is left unchanged.
                            time_slot_recycler.post {
                                notifyItemRemoved(position)
                            }
                        }
                    }
                } else {
                    holder.rl_time_slot.visibility = View.GONE
                    holder.rl_time_No_slot.visibility = View.VISIBLE
                    // These are activity-level flags. Any group with no enabled slot sets them,
                    // and nothing in this adapter clears them when a later group has slots.
                    isNoTimeSlot = true
                    isTimeSlotAvailable = false
                }

            } catch (e: Exception) {
                Log.e("inside_delivery", "exception:- " + e.localizedMessage)
                e.printStackTrace()
            }


            // index, slotDate and slotTime are captured at bind time. They stay -1 or null unless
            // the group matched a saved choice.
            holder.select_slot.setOnClickListener {
                Log.d(
                    "inside_timeadapter",
                    "select slot:- " + slotListitem + ", " + position + ", " + index + ", " + slotDate + ", " + slotTime
                )
            }

        }

    }

    companion object

}
