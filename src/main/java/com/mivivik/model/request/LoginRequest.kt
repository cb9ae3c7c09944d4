package com.mivivik.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Values of the login, sign-up, social login, OTP and reset-password forms; the view models turn
 * them into request parameters. Serializable because it is passed in a Bundle as "googleData".
 */
class LoginRequest : Serializable {
    /**
     * Sent by the sign-up form; the login forms leave it null.
     */
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    /**
     * Calling code without a plus sign, e.g. "91" as EditAccountActivity sends it; mobileNo
     * carries the number without it.
     */
    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null

    @SerializedName("otp")
    @Expose
    var otp: String? = null

    @SerializedName("deviceId")
    @Expose
    var deviceId: String? = null

    @SerializedName("deviceToken")
    @Expose
    var deviceToken: String? = null

    @SerializedName("referredCode")
    @Expose
    var referredCode: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("socialLoginType")
    @Expose
    var socialLoginType: String? = null

    @SerializedName("socialId")
    @Expose
    var socialId: String? = null

    /** Sent as text, e.g. "0". */
    @SerializedName("agreeMerge")
    @Expose
    var agreeMerge: String? = null

    @SerializedName("profilePicture")
    @Expose
    var profilePicture: String? = null

    /**
     * A Boolean, unlike agreeMerge; left null, Gson's default serializer drops the field from the
     * JSON.
     */
    @SerializedName("acceptTerms")
    @Expose
    var acceptTerms: Boolean? = null
}
