/*
 * Data class for the "data" object of a minimum-cart reply, giving equals, hashCode and copy.
 * Every parameter defaults to null, so a no-arg constructor exists for Gson.
 */
package com.mivivik.model.cart

import com.google.gson.annotations.SerializedName

data class Data (

    @SerializedName("pincode") val pincode : Int? = null,
    @SerializedName("createdAt") val createdAt : String? = null,
    @SerializedName("isCOD") val isCOD : Boolean? = null,
    @SerializedName("minCartDeliveryValue") val minCartDeliveryValue : Int? = null,
    @SerializedName("_id") val id : String? = null,
    @SerializedName("status") val status : Boolean? = null,
    @SerializedName("updatedAt") val updatedAt : String? = null
)
