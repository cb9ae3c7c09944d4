package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Envelope for single-object responses: the server's status code, its message and the payload.
 * Serializable so a response can be passed to another screen as an intent extra.
 */
class CommonResponse<T> : Serializable {
    @SerializedName("statusCode")
    @Expose
    val statusCode: Int? = null

    @SerializedName("message")
    @Expose
    val message: String? = null

    /**
     * Serializable holds only if T is; a non-serializable payload fails when the response is
     * written.
     */
    @SerializedName("data")
    @Expose
    var data: T? = null
}
