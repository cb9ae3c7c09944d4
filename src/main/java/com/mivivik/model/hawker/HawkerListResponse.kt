/*
 * Gson model for one employee record in a list response, carrying identity, contact, job and
 * salary fields plus nested permanent and current address objects. Every property is a nullable
 * val defaulting to null, and Gson fills it by reflection, so any key missing from the JSON leaves
 * its property null rather than failing.
 */
package com.mivivik.model.hawker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HawkerListResponse {
    @SerializedName("sno")
    @Expose
    val sno: Int? = null

    @SerializedName("shift")
    @Expose
    val shift: String? = null

    @SerializedName("storeId")
    @Expose
    val storeId: String? = null

    @SerializedName("employeeId")
    @Expose
    val employeeId: String? = null

    @SerializedName("role")
    @Expose
    val role: List<String>? = null

    /**
     * Read as a Long, so a fractional salary value in the JSON makes Gson throw while parsing
     * instead of rounding.
     */
    @SerializedName("salary")
    @Expose
    val salary: Long? = null

    @SerializedName("emergencyNumber")
    @Expose
    val emergencyNumber: String? = null

    @SerializedName("areaCode")
    @Expose
    val areaCode: String? = null

    @SerializedName("jobType")
    @Expose
    val jobType: String? = null

    @SerializedName("countryCode")
    @Expose
    val countryCode: String? = null

    @SerializedName("referredBy")
    @Expose
    val referredBy: String? = null

    @SerializedName("preferredArea")
    @Expose
    val preferredArea: String? = null

    @SerializedName("relationWithNumber")
    @Expose
    val relationWithNumber: String? = null

    @SerializedName("status")
    @Expose
    val status: String? = null

    @SerializedName("permanentAddress")
    @Expose
    val permanentAddress: HawkerPermanentAddressResp? = null

    @SerializedName("currentAddress")
    @Expose
    val currentAddress: CurrentAddressResp? = null

    @SerializedName("fullMobileNo")
    @Expose
    val fullMobileNo: String? = null

    @SerializedName("mobileNo")
    @Expose
    val mobileNo: String? = null

    @SerializedName("name")
    @Expose
    val name: String? = null

    @SerializedName("profilePicture")
    @Expose
    val profilePicture: String? = null

    /**
     * Typed as List<Any>, so Gson builds each element from generic types such as maps, lists,
     * strings or doubles rather than a specific model class.
     */
    @SerializedName("documents")
    @Expose
    val documents: List<Any>? = null

    /**
     * _id and id are mapped from separate JSON keys; each holds only what arrives under its own
     * name, and neither is copied into the other.
     */
    @SerializedName("_id")
    @Expose
    val _id: String? = null

    @SerializedName("id")
    @Expose
    val id: String? = null
}
