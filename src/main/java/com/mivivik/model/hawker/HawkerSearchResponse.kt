package com.mivivik.model.hawker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One hawker in the search and preferred-hawker lists: ids, names, vehicle, rating and whether the
 * user marked it preferred. Serializable because PreferredHawkerListResponse is.
 */
class HawkerSearchResponse : Serializable {
    @SerializedName("hawkerId")
    @Expose
    var hawkerId: String? = null

    @SerializedName("storeId")
    @Expose
    var storeId: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("storeName")
    @Expose
    var storeName: String? = null

    @SerializedName("profilePicture")
    @Expose
    var profilePicture: String? = null

    @SerializedName("vehicleName")
    @Expose
    var vehicleName: String? = null

    @SerializedName("vehicleNo")
    @Expose
    var vehicleNo: String? = null

    @SerializedName("productType")
    @Expose
    var productType: String? = null

    /**
     * Null when the key is missing, so display code needs a default such as 0.
     */
    @SerializedName("rating")
    @Expose
    var rating: Float? = null

    /** The key keeps the server's spelling. Changed locally through setPreffered. */
    @SerializedName("isPreffered")
    @Expose
    var isPreffered: Boolean? = null
        /**
         * Outside code changes it only through setPreffered, which takes a non-null value, so once
         * set locally it is never null.
         */
        private set

    fun setPreffered(preffered: Boolean) {
        isPreffered = preffered
    }
}
