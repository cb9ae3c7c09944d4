package com.mivivik.marketing_scheme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of the gift order address update (PATCH gift/order): the gift id and the new delivery address.
 */
class Task(
    @SerializedName("giftId")
    @Expose
    var giftId: String?,

    @SerializedName("houseNo")
    @Expose
    var houseNo: String?,

    @SerializedName("pincode")
    @Expose
    var pincode: String?,

    @SerializedName("streetArea")
    @Expose
    var streetArea: String?,

    @SerializedName("state")
    @Expose
    var state: String?
)
