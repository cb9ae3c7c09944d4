package com.mivivik.model.deliveryoption

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the slot-availability check (slots/availibilty/check): status code and the slot groups/slots in data.
 */
class TimeSlotResponse {
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int? = null

    /**
     * This is the deliveryoption package's Data, not the home page Data.
     */
    @SerializedName("data")
    @Expose
    var data: Data? = null
}
