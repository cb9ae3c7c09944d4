/*
 * Records the position the user picks in the adapter's slotpos. Clearing the selection leaves the
 * last stored position in place.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.view.View
import android.widget.AdapterView

internal class TimeSlotSelectedListener(
    private val adapter: DeliveryOptionsActivity.TimeSlotAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        adapter.slotpos = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nop
    }
}
