package com.mivivik.marketing_scheme

/**
 * One scheme tier row for SchemeAdapter: order value, coins on cart order and coins on delivery, as display strings.
 */
class Scheme_Model(
    val orderValue: String,
    val pointsOnCartOrder: String,
    val pointsOnDelivery: String
)
