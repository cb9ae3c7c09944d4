/*
 * Two hooks with empty defaults, each given a list position and a CouponResponseData.
 */
package com.mivivik.listeners

import com.mivivik.model.coupons.CouponResponseData

interface CouponsAdapterCallback {

    fun coupounViewDetails(position: Int, productList: CouponResponseData) {}
    fun coupounApplyClick(position: Int, productList: CouponResponseData) {}

}
