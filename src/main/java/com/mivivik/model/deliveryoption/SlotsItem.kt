package com.mivivik.model.deliveryoption

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One delivery time slot: its id, 24-hour "HH:mm" start and end times, and whether it can be booked.
 */
class SlotsItem {
    @SerializedName("slotId")
    @Expose
    var slotId: String? = null

    /**
     * Zero-padded "HH:mm" text, so "09:00" and "11:30" compare correctly as strings.
     */
    @SerializedName("startTime")
    @Expose
    var startTime: String? = null

    @SerializedName("endTime")
    @Expose
    var endTime: String? = null

    @SerializedName("enable")
    @Expose
    var enable: Boolean? = null
}
