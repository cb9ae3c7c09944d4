/*
 * Sends a non-null coupon id and the activity's cart total to the coupon view model for
 * verification; a null id does nothing.
 */
package com.mivivik.ui.dashboard.cart

fun requestCouponVerify(id: String?, activity: CartActivity) {
    id?.let { activity.couponsViewModel.getCouponVerifyApply(it, activity.totalPrice.toString()) }
}
