package com.mivivik.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Form values of the add, edit and delete address calls; the view models turn them into query
 * parameters. setDefaultAddress is "true" or "false", coordinates is "[lng,lat]".
 */
class AddressRequest {
    @SerializedName("addressId")
    @Expose
    var addressId: String? = null

    @SerializedName("houseAddress")
    @Expose
    var houseAddress: String? = null

    @SerializedName("houseNo")
    @Expose
    var houseNo: String? = null

    @SerializedName("landmark")
    @Expose
    var landmark: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    /**
     * Kept as text so leading zeros survive.
     */
    @SerializedName("pinNumber")
    @Expose
    var pinNumber: String? = null

    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("addressType")
    @Expose
    var addressType: String? = null

    /**
     * A string, not a Boolean, because it is sent as query-parameter text.
     */
    @SerializedName("setDefaultAddress")
    @Expose
    var setDefaultAddress: String? = null

    /**
     * Longitude comes first, e.g. "[10.5,20.25]"; swapping the order puts the point somewhere
     * else.
     */
    @SerializedName("coordinates")
    @Expose
    var coordinates: String? = null
}
