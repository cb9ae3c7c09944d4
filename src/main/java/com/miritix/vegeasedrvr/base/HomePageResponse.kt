package com.miritix.vegeasedrvr.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the home page call (/miritix/api/v1/home): status code and the banners, hot deals and offers in data.
 * Fields are val because HomeFragment smart-casts t.data after null checks.
 */
class HomePageResponse {
    /**
     * Null when the key is absent, so compare it to the success code instead of unboxing it.
     */
    @SerializedName("statusCode")
    @Expose
    val statusCode: Int? = null

    @SerializedName("data")
    @Expose
    val data: Data? = null
}
