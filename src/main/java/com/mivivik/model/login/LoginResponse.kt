/*
 * Holds the access and refresh tokens together with the user record in result; unlike
 * LoginUserData, this class is not Serializable.
 */
package com.mivivik.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("accessToken")
    @Expose
    val accessToken: String? = null

    @SerializedName("result")
    @Expose
    val result: LoginUserData? = null

    @SerializedName("refreshToken")
    @Expose
    val refreshToken: String? = null

}
