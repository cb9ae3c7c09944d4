/*
 * Declares two callbacks: one takes a list of time strings, the other a year, month and day.
 */
package com.mivivik.adapters

interface DeliveryClickInterface {
    fun onClickBottomSheet(deliveryTime: ArrayList<String>)
    fun onClickTimeslotActivity(year: Int, monthOfYear: Int, dayOfMonth: Int)
}
