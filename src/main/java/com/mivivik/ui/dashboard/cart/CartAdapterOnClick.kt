package com.mivivik.ui.dashboard.cart

import com.mivivik.roomdatabase.CartTable

/**
 * Callback through which [CartActivity] receives actions on cart items.
 */
interface CartAdapterOnClick {
    /**
     * operation names the requested action; position is the item's index in the list.
     */
    fun onAdapterItemClick(cartItem: CartTable, operation: String, position: Int)
}
