/*
 * Holds one referral row's order number, minimum order value and both point amounts.
 */
package com.mivivik.ui.referral

data class ReferralModel(val orderNo:String,val minimumOrderValue: Int,val referrePoint:Int,val refreePoint:Int)
