/*
 * Collects the customer, address, schedule, pricing and cart fields of one order request so Gson
 * can write them as one JSON object. Callers set the vars one by one, and Gson omits any left null
 * under its default settings. Every field carries @Expose except type, referredCode and isAgree.
 * That difference matters only if the Gson instance excludes fields without the annotation.
 */
package com.mivivik.model.deliveryoption

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.ApiCartSent
import com.mivivik.model.wallet.DeliveryCharges
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel

import java.io.Serializable

class DeliveryOptionsParameters : Serializable {
    @Expose
    @SerializedName("paymentMode")
    var paymentMode: String? = null

    @Expose
    @SerializedName("scheduleStartTime")
    var scheduleStartTime: String? = null

    @Expose
    @SerializedName("houseNo")
    var houseNo: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("referredCode")
    var referredCode: String? = null

    @Expose
    @SerializedName("landmark")
    var landmark: String? = null

    /**
     * totalDiscount is a String while totalPrice and totalWallet are Float, so callers must turn
     * the discount into text themselves.
     */
    @Expose
    @SerializedName("totalDiscount")
    var totalDiscount: String? = null

    @Expose
    @SerializedName("schedule")
    var schedule: List<TimeSlotDataModel>? = null

    @Expose
    @SerializedName("offerId")
    var offerId: String? = null

    @Expose
    @SerializedName("slotId")
    var slotid: String? = null

    @Expose
    @SerializedName("address")
    var address: String? = null

    @Expose
    @SerializedName("pincode")
    var pincode: Int? = null

    @Expose
    @SerializedName("userLocation")
    var userLocation: List<Double>? = null

    @Expose
    @SerializedName("totalPrice")
    var totalPrice: Float? = null

    @Expose
    @SerializedName("orderType")
    var orderType: String? = null

    @Expose
    @SerializedName("deliveryProducts")
    var deliveryProducts: List<ApiCartSent>? = null

    @Expose
    @SerializedName("countryCode")
    var countryCode: String? = null

    @Expose
    @SerializedName("state")
    var state: String? = null

    @Expose
    @SerializedName("mobileNo")
    var mobileNo: String? = null

    @Expose
    @SerializedName("city")
    var city: String? = null

    @Expose
    @SerializedName("scheduleEndTime")
    var scheduleEndTime: String? = null

    /**
     * Has neither annotation, so if Gson includes it the key is "isAgree". Its false default is
     * still sent, because only null values are skipped.
     */
    var isAgree: Boolean = false

    /**
     * Sent under the key "deliveryCharges"; the Kotlin name delcharge does not appear in the JSON.
     */
    @Expose
    @SerializedName("deliveryCharges")
    var delcharge: DeliveryCharges? = null

    @Expose
    @SerializedName("comboOfferId")
    var comboOfferId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("totalWallet")
    var totalWallet: Float? = null

    @Expose
    @SerializedName("requestType")
    var requestType: String? = null

    @Expose
    @SerializedName("scheduleTime")
    var scheduleTime: String? = null
}
