/*
 * Holds one address record as Gson reads it from the keys named in each @SerializedName. All
 * fields are nullable vars, so absent keys stay null and values can be edited after parsing.
 */
package com.mivivik.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddressLoginRes : Serializable {
    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("houseNo")
    @Expose
    var houseNo: String? = null

    @SerializedName("landmark")
    @Expose
    var landmark: String? = null

    /**
     * A JSON number array read as Doubles; nothing here fixes its length or order, so readers
     * should not assume one.
     */
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<Double>? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String? = null

    @SerializedName("addressType")
    @Expose
    var addressType: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("pincode")
    @Expose
    var pincode: Int? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    /**
     * A nullable Boolean, so code choosing a default address must treat null apart from false.
     */
    @SerializedName("defaultAddress")
    @Expose
    var defaultAddress: Boolean? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

}
