/*
 * Parses a message, a status code and a data object; none of these fields carries @Expose, unlike
 * the other models.
 */
package com.mivivik.model.login

import com.google.gson.annotations.SerializedName

data class GetGuestTockenResponce(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
)
