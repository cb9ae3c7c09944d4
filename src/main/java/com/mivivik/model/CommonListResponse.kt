/*
 * A generic Gson envelope holding a status code, a message and a list of T items. Each one is null
 * when its key is missing.
 */
package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommonListResponse<T> {
    @SerializedName("statusCode")
    @Expose
    val statusCode: Int? = null

    @SerializedName("message")
    @Expose
    val message: String? = null

    @SerializedName("data")
    @Expose
    val data: List<T>? = null

}
