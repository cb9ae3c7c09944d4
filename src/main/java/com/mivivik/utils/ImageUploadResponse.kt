/*
 * Holds an image-upload reply read by Gson; each field is null when its JSON key is absent.
 */
package com.mivivik.utils

import com.google.gson.annotations.SerializedName

data class ImageUploadResponse(

    @SerializedName("data") val data: Data? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("statusCode") val statusCode: Int? = null

)
