/*
 * Gson-mapped holder for a date string with numeric month, year and day. Constructor arguments
 * seed the mutable fields, with the numbers defaulting to 0 and the date to null.
 */
package com.mivivik.ui.dashboard.coupons

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DateArrayModel(date: String? = null, month: Int? = 0, year: Int? = 0, day: Int? = 0) {
    @SerializedName("date")
    @Expose
    var date: String? = date

    @SerializedName("month")
    @Expose
    var month: Int? = month

    @SerializedName("year")
    @Expose
    var year: Int? = year

    @SerializedName("day")
    @Expose
    var day: Int? = day
}
