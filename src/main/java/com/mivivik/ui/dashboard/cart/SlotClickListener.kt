/*
 * Turns a click on a slot row into a call to TimeSlotAdapter.onSlotClick, passing along the state
 * captured at construction and the clicked view. The Ref holders for time position, delivery
 * position and selected day, month and year are shared objects, so a write by onSlotClick is seen
 * by everyone holding them. The strings are fixed when the listener is built. The adapter is
 * passed both as receiver and as an argument.
 */
package com.mivivik.ui.dashboard.cart

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter
import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter.ViewHolder
import kotlin.jvm.internal.Ref

class SlotClickListener(
    private val activity: CartActivity,
    private val adapter: TimeSlotAdapter,
    private val timePos: Ref.IntRef,
    private val timeArrayList: ArrayList<String>,
    private val deliveryPos: Ref.IntRef,
    private val selectedMonth: Ref.ObjectRef<Int?>,
    private val selectedYear: Ref.ObjectRef<Int?>,
    private val selectedDay: Ref.ObjectRef<Int?>,
    private val groupList: ArrayList<String>,
    private val deliveryTime: String,
    private val time2: String,
    private val groupName: String,
    private val holder: ViewHolder,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onSlotClick(
            activity,
            adapter,
            timePos,
            timeArrayList,
            deliveryPos,
            selectedMonth,
            selectedYear,
            selectedDay,
            groupList,
            deliveryTime,
            time2,
            groupName,
            holder,
            dialog,
            view
        )
    }
}
