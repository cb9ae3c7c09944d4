/*
 * A plain Gson model: each field is nullable and starts as null, and @SerializedName with @Expose
 * ties it to its JSON key.
 */
package com.mivivik.ui.dashboard.account.editaccount

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of the account update / sign-up call: the user's profile fields and terms consent.
 */
class EditAccountRequest {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    /**
     * Consent to the privacy policy is held as text, unlike acceptTerms, which is a Boolean.
     */
    @SerializedName("privacyPolicy")
    @Expose
    var privacyPolicy: String? = null

    @SerializedName("referredCode")
    @Expose
    var referredCode: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("acceptTerms")
    @Expose
    var acceptTerms: Boolean? = null

    /**
     * Set by the caller to tell the server whether the account is being created or updated.
     */
    @SerializedName("isNewUser")
    @Expose
    var isNewUser: Boolean? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
}
