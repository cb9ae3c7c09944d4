/*
 * Reads a single numeric time value from JSON, zero until set.
 */
package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TimestampModel {
    @SerializedName("time")
    @Expose
    var time: Long = 0
}
