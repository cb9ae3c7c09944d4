/*
 * Gson model for one saved address, made Serializable so whole instances can go through Java
 * serialization. Most fields are vals, but address, city, state, pincode, defaultAddress, latitude
 * and longitude are vars that code can update in place.
 */
package com.mivivik.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddressListResponse:Serializable {

    @Expose
    @SerializedName("address")
    var address: String? = null

    @Expose
    @SerializedName("addressType")
    val addressType: String? = null

    @Expose
    @SerializedName("city")
    var city: String? = null

    /**
     * This is the list as sent; nothing in this class copies it into latitude or longitude.
     */
    @Expose
    @SerializedName("coordinates")
    val coordinates: List<Double>? = null

    @Expose
    @SerializedName("countryCode")
    val countryCode: String? = null

    @Expose
    @SerializedName("defaultAddress")
    var defaultAddress: Boolean? = null

    @Expose
    @SerializedName("houseNo")
    val houseNo: String? = null

    @Expose
    @SerializedName("_id")
    val id: String? = null

    @Expose
    @SerializedName("landmark")
    val landmark: String? = null

    @Expose
    @SerializedName("mobileNo")
    val mobileNo: String? = null

    @Expose
    @SerializedName("state")
    var state: String? = null

    @Expose
    @SerializedName("type")
    val type: String? = null

    /**
     * The 0 default stays only when the JSON has no pincode key; an explicit null replaces it.
     */
    @Expose
    @SerializedName("pincode")
    var pincode: Int? = 0

    var latitude: Double? = 0.0;
    var longitude: Double? = 0.0;
}
