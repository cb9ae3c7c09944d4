package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response with no payload: only the server's status code and message.
 */
class BaseResponse {
    /**
     * Null when the key is absent; Gson does not default it to 0.
     */
    @SerializedName("statusCode")
    @Expose
    val statusCode: Int? = null

    @SerializedName("message")
    @Expose
    val message: String? = null
}
