/*
 * Stores the activity, slot values, references and date when it is built, and on each click hands
 * all of them, plus the clicked view, to the adapter's handleSlotClick.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Click listener that forwards the click to the time slot adapter.
 */
internal class TimeSlotClickListener(
    private val activity: DeliveryOptionsActivity,
    private val adapter: DeliveryOptionsActivity.TimeSlotAdapter,
    private val value1: Int?,
    private val value2: Int?,
    private val selectedTimeRef: Ref.ObjectRef<*>,
    private val timeValues: ArrayList<String>,
    private val date: String,
    private val dateRef: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * The references are passed on as objects, so the adapter sees whatever they hold at click
     * time.
     */
    override fun onClick(view: View) {
        adapter.handleSlotClick(activity, value1, value2, selectedTimeRef, timeValues, date, dateRef, view)
    }
}
