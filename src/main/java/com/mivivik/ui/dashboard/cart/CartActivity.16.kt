package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.ui.dashboard.coupons.DateArrayModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.utils.SpacesItemDecoration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Cart screen that also hosts the delivery-slot list and the schedule-delivery bottom sheet for
 * each slot group.
 */
class CartActivity : BaseActivity(), CartAdapterOnClick,
    View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback,
    DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
    companion object {
        /**
         * Shared across instances: holds the _id of the slot group whose radio button was last
         * checked while deliveryOptionModel was not empty.
         */
        var deliveryOptionId: String = ""
        /**
         * One entry per delivery option. The first check on an empty list adds an entry; later
         * checks only flip isSelected so at most one entry is selected.
         */
        var deliveryOptionModel: ArrayList<DeliveryItemData> = ArrayList()
        const val PLACE_ORDER_REQUEST_CODE = 2
    }

    private lateinit var dateBottomCalender: Calendar
    private lateinit var customDateBottomFormat: SimpleDateFormat
    private var timeSlotModel: ArrayList<TimeSlotDataModel> = ArrayList()

    /**
     * Inner class so it can reach timeSlotModel, the date formatter and the activity helpers
     * (showLog, layoutInflater, isInternetAvailable).
     */
    inner class TimeSlotAdapter(context: Context, slotList: List<GroupsItem>) :
        RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        private val context: Context
        private val slotList: List<GroupsItem>
        var isDateSelected: Boolean? = null
        var isTimeSelected: Boolean? = null
        lateinit var timeClickInterface: TimeClickInterface
        lateinit var dateClickInterface: DateClickInterface


        init {
            this.context = context
            this.slotList = slotList
        }


        @SuppressLint("SetTextI18n", "SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            //set delivery slot name
            holder.txt_slot_name.text = slotList[position].groupName

            //set delivery slot time
            val date = SimpleDateFormat("hh:mm aa").format(Date())
            showLog("\u001B[33m" + date)
            // The formatted time looks like "09:05 PM". Splitting on ':' gives "09" and "05 PM",
            // so minute keeps the AM/PM marker.
            val timeSplit = date.split(":")
            val hour = timeSplit[0]
            val minute = timeSplit[1]
            // The "(" is what openBottomSheet later splits on to separate the date part from
            // groupStartTime. Dropping it makes timeSplit[1] throw there.
            holder.txt_slot_time.text = "$hour:$minute ( ${slotList[position].groupStartTime} ".trim()
            // Runs on every bind, so rebinding the same group replaces its timeSlotModel entry
            // instead of adding another.
            removeExtra(
                TimeSlotDataModel(
                    slotList[position].groupName,
                    slotList[position]._id, "$hour:$minute ( ${slotList[position].groupStartTime} "
                )
            )

            // view for bottom line
            if (itemCount == position + 1) {
                // The last row hides its divider. Recycled holders are never set back to VISIBLE
                // here.
                holder.view_line.visibility = View.INVISIBLE
            }


            /*Bottom Sheet of Delivery Slot*/
            var deliverySelectedPosition = -1
            // These locals are captured fresh per bind and are never updated, so openBottomSheet
            // always receives -1 and nulls from this path.
            val deliverySelectedDateTimeModel: String? = null
            var deliveryDate: String? = null
            var deliveryTime: String? = null
            holder.layout_schedule_delivery.setOnClickListener {
                Log.d(
                    "inside_datepicker",
                    "click: ${slotList[position].groupName}, ${slotList[position].groupStartDay}, ${slotList[position].groupEndDay}"
                )



                openBottomSheet(
                    slotList[position].groupName,
                    slotList[position]._id,
                    slotList[position].groupStartDay,
                    slotList[position].groupEndDay,
                    holder,
                    holder.txt_slot_time.text.toString(),
                    deliverySelectedPosition,
                    deliverySelectedDateTimeModel,
                    deliveryDate,
                    deliveryTime
                )


            }

            // The listener captures position at bind time. A later change to slotList without
            // rebinding would make it act on the wrong group.
            holder.rb_select.setOnCheckedChangeListener { buttonView, isChecked ->

                if (deliveryOptionModel.size > 0) {
                    // Every entry is cleared first, and only the one whose id matches the checked
                    // group is set again. Unchecking therefore leaves nothing selected.
                    for (i in deliveryOptionModel.indices) {
                        deliveryOptionModel[i].isSelected = false
                        if (isChecked && slotList[position]._id.equals(deliveryOptionModel[i].id)) {
                            Log.e("inside_deliverymodel", "adapter if$isChecked")
                            deliveryOptionModel[i].isSelected = true
                            deliveryOptionId = slotList[position]._id.toString()
                        }

                    }

                    if (isChecked) {
                        holder.deliver_common_layout.strokeColor = context.resources.getColor(R.color.primary_color)
                        holder.deliver_common_layout.backgroundTintList =
                            ColorStateList.valueOf(context.resources.getColor(R.color.primary_lightgreen))
                        holder.deliver_common_layout.strokeWidth = 2
                    } else {
                        holder.deliver_common_layout.strokeColor = context.resources.getColor(R.color.primary_text_color_hint)
                        holder.deliver_common_layout.backgroundTintList =
                            ColorStateList.valueOf(context.resources.getColor(R.color.white))
                        holder.deliver_common_layout.strokeWidth = 2
                    }

                } else {
                    showLog("\u001B[33m$isChecked")
                    if (isChecked) {
                        deliveryOptionModel.add(
                            DeliveryItemData(
                                slotList[position]._id,
                                slotList[position]._id.toString(),
                                "",
                                "",
                                "",
                                ""
                            )
                        )
                    }
                }

                // This repeats the styling from the non-empty branch so the empty-list path is
                // styled too. Both branches end in the same state.
                if (isChecked) {
                    holder.deliver_common_layout.strokeColor = context.resources.getColor(R.color.primary_color)
                    holder.deliver_common_layout.backgroundTintList =
                        ColorStateList.valueOf(context.resources.getColor(R.color.primary_lightgreen))
                    holder.deliver_common_layout.strokeWidth = 2
                } else {
                    holder.deliver_common_layout.strokeColor = context.resources.getColor(R.color.primary_text_color_hint)
                    holder.deliver_common_layout.backgroundTintList =
                        ColorStateList.valueOf(context.resources.getColor(R.color.white))
                    holder.deliver_common_layout.strokeWidth = 2
                }

            }

        }

        override fun getItemCount(): Int {
            return slotList.size
        }

        // Upsert keyed by groupId, compared ignoring case. Every matching entry is overwritten,
        // and a new entry is appended only when none matched.
        private fun removeExtra(list: TimeSlotDataModel) {
            var found = false
            for (cartUpdateProductID in timeSlotModel.indices) {
                if (timeSlotModel[cartUpdateProductID].groupId.equals(
                        list.groupId,
                        true
                    )
                ) {
                    timeSlotModel[cartUpdateProductID] = list
                    found = true
                }
            }
            if (!found) {
                timeSlotModel.add(list)
            }
            for (model in timeSlotModel) {
                Log.e(
                    "inside_deliveryslot",
                    "timeslot calender false:- ${model.scheduleEndTime}, " +
                            "${model.scheduleTime}, ${model.groupName}, ${model.groupId}," +
                            " ${model.groupDate}, ${model.groupTime}"
                )
            }

        }



        private fun openBottomSheet(
            groupName: String?,
            _id: String?,
            startDate: Int?,
            endDate: Int?,
            holder: ViewHolder,
            dateTime: String,
            deliverySelectedPosition: Int,
            deliverySelectedDateTimeModel: String?,
            deliveryDate: String?,
            deliveryTime: String?
        ) {
            var dateYear: Int? = null
            var dateDay: Int? = null
            var dateMonth: Int? = null
            val dateArray = ArrayList<Any>()
            isDateSelected = false
            isTimeSelected = false
            var bottomDateArray = arrayListOf<DateArrayModel>()

            /******* build the selectable dates from startDate to endDate *******/
            if (startDate != null) {
                // startDate and endDate are day offsets from today. For example, 1..3 gives
                // tomorrow through three days ahead. endDate must be non-null whenever startDate
                // is. If startDate is greater than endDate the list stays empty, and reading index
                // 0 below then throws.
                for (i in startDate..endDate!!) {
                    // A fresh Calendar per offset keeps each add() relative to now rather than
                    // cumulative.
                    dateBottomCalender = Calendar.getInstance()
                    dateBottomCalender.add(Calendar.DATE, i)
                    dateYear = dateBottomCalender.get(Calendar.YEAR)
                    // Calendar.MONTH is zero-based (January is 0), and that value is what gets
                    // sent to hitCheckTimeslot.
                    dateMonth = dateBottomCalender.get(Calendar.MONTH)
                    dateDay = dateBottomCalender.get(Calendar.DATE)

                    bottomDateArray.add(
                        DateArrayModel(
                            customDateBottomFormat.format(
                                dateBottomCalender.time
                            ), dateMonth, dateYear, dateDay
                        )
                    )


                    Log.d(
                        "inside_dateTime",
                        "date_init:- ${dateBottomCalender.time}, ${customDateBottomFormat.format(dateBottomCalender.time)}, ${i}, ${dateYear}, ${dateMonth}, ${dateDay}"
                    )
                }
            }

            // dateTime is the slot row text, "hh:mm aa ( groupStartTime". Without a closing ")",
            // split(")")[0] is simply the rest of the string.
            val timeSplit = dateTime.split("(")
            val date = timeSplit[0].trim()
            val time = timeSplit[1].split(")")[0].trim()

            // shared with the click handlers and the timeslot callback, which update them
            val selectedDate = Ref.IntRef()
            val selectedTime = Ref.IntRef()

            // Matches the remembered deliveryDate ignoring case. Otherwise it matches the row's
            // date text exactly. If nothing matches, index 0 stays selected, and the last match
            // wins.
            if (deliverySelectedPosition != -1) {
                for (dateSelect in bottomDateArray.indices) {
                    if (bottomDateArray[dateSelect].date != null) {
                        if (bottomDateArray[dateSelect].date.equals(deliveryDate, true)) {
                            selectedDate.element = dateSelect
                        }
                    }
                }
            } else {
                for (dateSelect in bottomDateArray.indices) {
                    if (bottomDateArray[dateSelect].date != null) {
                        if (bottomDateArray[dateSelect].date?.contentEquals(date) == true) {
                            selectedDate.element = dateSelect
                        }
                    }
                }
                Log.d("inside_dateTime", "date:- ${date}, ${selectedDate.element}, ${time}")
            }


            // These are boxed so the date click handler can replace them when another day is
            // picked. The proceed handler then reads the current day.
            val dateDay_select = Ref.ObjectRef<Int?>()
            dateDay_select.element = bottomDateArray[selectedDate.element].day
            val dateMonth_select = Ref.ObjectRef<Int?>()
            dateMonth_select.element = bottomDateArray[selectedDate.element].month
            val dateYear_select = Ref.ObjectRef<Int?>()
            dateYear_select.element = bottomDateArray[selectedDate.element].year

            val popupView = layoutInflater.inflate(R.layout.schedule_delivery_bottomsheet, null)
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            dialog.setContentView(popupView)
            val timeRecycler = dialog.findViewById<View>(R.id.timeRecycler) as RecyclerView
            val cancelButton = dialog.findViewById<View>(R.id.shedulePopupCancel) as ImageView
            val loadinLayout = dialog.findViewById<View>(R.id.loadinLayout) as RelativeLayout
            val txt_no_time = dialog.findViewById<View>(R.id.txt_no_time) as AppCompatTextView
            val dateRecycler = dialog.findViewById<View>(R.id.dateRecycler) as RecyclerView
            val proceedButton = dialog.findViewById<View>(R.id.btn_proceed_schdule) as AppCompatButton
            val scheduleType = dialog.findViewById<View>(R.id.txt_scheduletype) as AppCompatTextView
            // Reassigned on every open, so the handler always belongs to the most recent sheet.
            timeClickInterface = OpenBottomSheetTimeClick(this)

            timeRecycler.setHasFixedSize(true)
            // Three time chips per row. The decoration uses the same span count.
            timeRecycler.layoutManager = GridLayoutManager(this@CartActivity, 3)
            timeRecycler.addItemDecoration(SpacesItemDecoration(3, 2, true))

            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            dateClickInterface = OpenBottomSheetDateClick(
                this@CartActivity,
                this,
                dateMonth_select,
                dateYear_select,
                dateDay_select,
                loadinLayout,
                timeRecycler,
                txt_no_time,
                groupName,
                dateArray,
                selectedTime
            )
            dateRecycler.setHasFixedSize(true)
            dateRecycler.layoutManager =
                LinearLayoutManager(this@CartActivity, LinearLayoutManager.HORIZONTAL, false)
            // The DateAdapter starts with the initially chosen index highlighted.
            dateRecycler.adapter = DateAdapter(this@CartActivity, bottomDateArray, dateClickInterface, selectedDate.element)

            // Time slots are fetched only when there is at least one date. dateArray is cleared
            // first so stale times from a previous fetch are not shown.
            if (bottomDateArray.size > 0) {
                dateArray.clear()
                if (isInternetAvailable()) {
                    // The pincode comes from the saved delivery address. A missing address becomes
                    // the text "null". groupName must be non-null here.
                    DataManager.getInstance().hitCheckTimeslot(
                        (DataManager.getInstance().userDeliveryAddress?.pincode).toString(),
                        (dateDay_select.element).toString(),
                        dateMonth_select.element,
                        dateYear_select.element,
                        groupName!!
                    ).enqueue(
                        OpenBottomSheetTimeslotCallback(
                            dateArray,
                            deliverySelectedPosition,
                            deliveryTime,
                            selectedTime,
                            time,
                            txt_no_time,
                            timeRecycler,
                            loadinLayout,
                            this@CartActivity,
                            this
                        )
                    )

                } else {
                    // Without a connection the sheet still opens, but with no time slots loaded.
                    showToastShort(getString(R.string.no_internet))
                }
            }
            scheduleType.text = getString(R.string.schedule_delivery)
            proceedButton.setOnClickListener(
                ScheduleProceedClick(
                    this@CartActivity,
                    this,
                    selectedTime,
                    bottomDateArray,
                    selectedDate,
                    dateMonth_select,
                    dateDay_select,
                    dateYear_select,
                    dateArray,
                    deliverySelectedDateTimeModel,
                    groupName,
                    _id,
                    holder,
                    dialog
                )
            )


            // Shown only after every listener is attached, so no tap can reach an unset handler.
            dialog.show()

        }




    }

}
