/*
 * Gson model carrying an access token and a refresh token; unlike the other address models here,
 * it does not implement Serializable.
 */
package com.mivivik.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddAddressResponse {
    @Expose
    @SerializedName("accessToken")
    val accessToken: String? = null

    @Expose
    @SerializedName("refreshToken")
    val refreshToken: String? = null
}
