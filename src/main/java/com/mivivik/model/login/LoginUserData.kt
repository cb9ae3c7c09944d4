/*
 * Holds the user record that LoginResponse returns in result, parsed by Gson from the keys in each
 * @SerializedName. It implements Serializable, so it can travel on its own through Java
 * serialization. Every field except referralCode is a var that callers may change after parsing.
 */
package com.mivivik.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.address.AddressListResponse

import java.io.Serializable

class LoginUserData : Serializable {
    @SerializedName("profilePicture")
    @Expose
    var profilePicture: String? = null

    @SerializedName("isFacebookLogin")
    @Expose
    var isFacebookLogin: Boolean? = null

    @SerializedName("notificationUnreadCount")
    @Expose
    var notificationUnreadCount: Int? = null

    @SerializedName("addresses")
    @Expose
    var addresses: AddressListResponse? = null

    @SerializedName("isGoogleLogin")
    @Expose
    var isGoogleLogin: Boolean? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("fullMobileNo")
    @Expose
    var fullMobileNo: String? = null

    @SerializedName("isPushNotification")
    @Expose
    var isPushNotification: Boolean? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("sno")
    @Expose
    var sno: Int? = null

    /**
     * The created value is read as a number into a Long, while createdAt and updatedAt stay raw
     * strings; nothing here converts between them.
     */
    @SerializedName("created")
    @Expose
    var created: Long? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("isEmailVerified")
    @Expose
    var isEmailVerified: Boolean? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * Starts as false rather than null, and the class has a no-argument constructor, so a response
     * without this key keeps false.
     */
    @SerializedName("isNewUser")
    @Expose
    var isNewUser: Boolean? = false

    @SerializedName("referralCode")
    @Expose
    val referralCode: String? = ""
}
