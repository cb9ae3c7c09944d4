/*
 * Holds one hawker's details as Gson parses them: each field is read from the JSON key in its
 * @SerializedName and stays null when that key is absent. The products field reuses the item type
 * that HawkerProductsList carries.
 */
package com.mivivik.model.hawkerdetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HawkerDetailData {
    @SerializedName("vehicleNo")
    @Expose
    val vehicleNo: String? = null

    /**
     * This is the only var here, so it is the one field callers can change after parsing.
     */
    @SerializedName("isPreffered")
    @Expose
    var isPreffered: Boolean? = null

    @SerializedName("customerServed")
    @Expose
    val customerServed: Int? = null

    @SerializedName("vehicleName")
    @Expose
    val vehicleName: String? = null

    @SerializedName("rating")
    @Expose
    val rating: Float? = null

    @SerializedName("products")
    @Expose
    val products: List<HawkerProductListDataResponse>? = null

    @SerializedName("profilePicture")
    @Expose
    val profilePicture: String? = null

    @SerializedName("name")
    @Expose
    val name: String? = null

    @SerializedName("_id")
    @Expose
    val id: String? = null

}
