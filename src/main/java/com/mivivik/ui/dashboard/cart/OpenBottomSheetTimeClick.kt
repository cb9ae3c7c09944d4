/*
 * Records a tapped time slot on TimeSlotAdapter by storing its position and setting
 * isTimeSelected.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.ui.dashboard.cart.CartActivity.TimeSlotAdapter

class OpenBottomSheetTimeClick(
    private val adapter: TimeSlotAdapter
) : TimeClickInterface {

    override fun TimeClick(pos: Int) {
        adapter.slotpos = pos
        adapter.isTimeSelected = true
    }
}
