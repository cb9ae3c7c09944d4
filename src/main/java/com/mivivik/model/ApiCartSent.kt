/*
 * Describes one cart line item for Gson: product, store, price and packet details, offer values,
 * group days, tax fields, category ids and custom pack settings. A property with @SerializedName
 * uses that key, and the others use their property name as spelled, such as subCatergoryId. Every
 * property is nullable and starts null. Gson leaves null fields out when serializing unless
 * serializeNulls is set.
 */
package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiCartSent {
    @SerializedName("productId")
    var productId: String? = null

    @SerializedName("productName")
    var productName: String? = null

    @SerializedName("storeId")
    var storeId: String? = null

    @SerializedName("price")
    var price: Float? = null

    @SerializedName("packetNo")
    var packetNo: Int? = null

    @SerializedName("packetSize")
    var packetSize: Int? = null

    @SerializedName("priceType")
    var priceType: String? = null

    @SerializedName("cartPriceType")
    var cartPriceType: String? = null

    @SerializedName("offerPrice")
    @Expose
    var offerPrice: Float? = null

    @SerializedName("offerDiscount")
    @Expose
    var offerDiscount: Float? = null

    @SerializedName("images")
    var images: List<String>? = null

    @Expose
    var groupId: String? = null

    @Expose
    var groupName: String? = null

    @Expose
    var groupStartDay: Int? = null

    @Expose
    var groupEndDay: Int? = null

    @Expose
    var isShowPackSize: Boolean? = null

    @SerializedName("comboOfferId")
    var comboOfferId: String? = null

    @SerializedName("free")
    var free: Boolean? = null

    @Expose
    var hsn: String? = null

    @Expose
    var gstPercentage: Float? = null

    @Expose
    var categoryId: String? = null

    @Expose
    var subCatergoryId: String? = null

    @Expose
    var customPackSize: String? = null

    @Expose
    var customPackType: String? = null

    @SerializedName("productType")
    var productType: String? = null
}
