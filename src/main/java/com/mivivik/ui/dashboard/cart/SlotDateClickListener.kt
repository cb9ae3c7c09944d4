/*
 * Handles a date tap in the slot picker. It stores the chosen date in the shared adapter and Ref
 * holders, shows the loading view and requests that day's slots for the delivery pincode and
 * group. DateClickTimeCallback then fills timeArrayList and replaces the loading view with the
 * time list or a no-slot message.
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

class SlotDateClickListener(
    private val activity: CartActivity,
    private val slotAdapter: TimeSlotAdapter,
    private val selectedMonth: Ref.ObjectRef<Int?>,
    private val selectedYear: Ref.ObjectRef<Int?>,
    private val selectedDay: Ref.ObjectRef<Int?>,
    private val loadinLayout: Ref.ObjectRef<RelativeLayout?>,
    private val timeRecycler: Ref.ObjectRef<RecyclerView?>,
    private val txtNoTime: Ref.ObjectRef<AppCompatTextView?>,
    private val groupName: String?,
    private val timeArrayList: ArrayList<String>,
    private val timePos: Ref.IntRef
) : DateClickInterface {

    override fun DateClick(
        day: Int?,
        month: Int?,
        year: Int?,
        date: String?
    ) {
        // Without connectivity nothing is stored and a toast is shown, so the previous selection
        // stays in place.
        if (activity.isInternetAvailable()) {
            slotAdapter.dateSelected = date!!
            selectedMonth.element = month
            selectedYear.element = year
            selectedDay.element = day
            slotAdapter.isDateSelected = true

            // Loading is shown and both result views are hidden until the callback reveals one;
            // each Ref must already hold its view, or !! throws.
            loadinLayout.element!!.visibility = View.VISIBLE
            timeRecycler.element!!.visibility = View.GONE
            txtNoTime.element!!.visibility = View.GONE

            // A null delivery address or a null day becomes the text "null" through toString, and
            // a null groupName throws before the request is sent.
            DataManager.instance.hitCheckTimeslot(
                DataManager.instance.userDeliveryAddress?.pincode.toString(),
                day.toString(),
                month,
                year,
                groupName!!
            ).enqueue(
                DateClickTimeCallback(
                    timeArrayList,
                    timePos,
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
