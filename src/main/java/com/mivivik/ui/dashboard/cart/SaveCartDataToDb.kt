package com.mivivik.ui.dashboard.cart

/**
 * Hands the activity's current cart item list to the cart view model for saving.
 */
fun saveCartDataToDb(activity: CartActivity) {
    activity.mCartViewModel.saveDataToDb(activity.cartAddedItem)
}
