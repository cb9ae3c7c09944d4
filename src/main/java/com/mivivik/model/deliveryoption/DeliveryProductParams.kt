/*
 * Describes one product line for a delivery, with store, product, packet and price details as
 * nullable vars that Gson fills or writes under the keys shown. Each field carries @Expose, so a
 * Gson instance that keeps only exposed fields still includes all of them.
 */
package com.mivivik.model.deliveryoption

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeliveryProductParams : Serializable {
    @Expose
    @SerializedName("images")
    var images: List<String>? = null

    @Expose
    @SerializedName("priceType")
    var priceType: String? = null

    @Expose
    @SerializedName("packetNo")
    var packetNo: Int? = null

    @Expose
    @SerializedName("availble")
    var availble: Boolean? = null

    @Expose
    @SerializedName("price")
    var price: Int? = null

    @Expose
    @SerializedName("cartPriceType")
    var cartPriceType: String? = null

    @Expose
    @SerializedName("packetSize")
    var packetSize: Int? = null

    @Expose
    @SerializedName("productType")
    var productType: String? = null

    @Expose
    @SerializedName("productId")
    var productId: String? = null

    @Expose
    @SerializedName("productName")
    var productName: String? = null

    @Expose
    @SerializedName("storeId")
    var storeId: String? = null
}
