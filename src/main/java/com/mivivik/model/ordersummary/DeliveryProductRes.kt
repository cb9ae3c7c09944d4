/*
 * Holds one product line of an order as Gson parses it, one instance per entry of
 * MyOrderSummaryResponse.deliveryProducts. Each annotated field takes the JSON value under its
 * @SerializedName key. A key absent from the JSON leaves the initializer value, because Gson
 * builds the object through its no-argument constructor first. Being Serializable lets it travel
 * inside a serialized parent response.
 */
package com.mivivik.model.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeliveryProductRes : Serializable {

    /**
     * Only this key string has to match the server's spelling: renaming the property keeps the
     * mapping, but editing the string breaks it. A missing key leaves true.
     */
    @SerializedName(value = "availbleInStock")
    @Expose
    var availbleInStock: Boolean = true

    @SerializedName(value = "packetNo")
    @Expose
    var packetNo: Int? = null

    @SerializedName(value = "packetSize")
    @Expose
    var packetSize: Int? = null

    @SerializedName(value = "cartPriceType")
    @Expose
    var cartPriceType: String? = null

    @SerializedName(value = "productType")
    @Expose
    var productType: String? = null

    @SerializedName(value = "customPackType")
    @Expose
    var customPackType: String? = null

    @SerializedName(value = "customPackSize")
    @Expose
    var customPackSize: String? = null

    @SerializedName(value = "comboProductDiscount")
    @Expose
    val comboProductDiscount: Float? = null

    @SerializedName(value = "priceType")
    @Expose
    var priceType: String? = null

    @SerializedName(value = "isComboOfferProduct")
    @Expose
    val isComboOfferProduct: Boolean? = null

    @SerializedName(value = "offerDiscount")
    @Expose
    var offerDiscount: Float? = null

    @SerializedName(value = "actualQuantity")
    @Expose
    var actualQuantity: Float? = null

    @SerializedName(value = "orginalQuantity")
    @Expose
    var orginalQuantity: Float? = null

    @SerializedName(value = "offerPrice")
    @Expose
    var offerPrice: Float? = null

    @SerializedName(value = "productStatus")
    @Expose
    var productStatus: String? = null

    @SerializedName(value = "storeId")
    @Expose
    var storeId: String? = null

    @SerializedName(value = "productName")
    @Expose
    var productName: String? = null

    @SerializedName(value = "productId")
    @Expose
    var productId: String? = null

    @SerializedName(value = "free")
    @Expose
    var free: Boolean? = null

    @SerializedName(value = "price")
    @Expose
    var price: Float? = null

    @SerializedName(value = "productPrice")
    @Expose
    var productPrice: Float? = null

    @SerializedName(value = "images")
    @Expose
    var images: List<String>? = null

    @SerializedName(value = "comboProductDiscountAmount")
    @Expose
    val comboProductDiscountAmount: Float? = null

    @SerializedName(value = "isShowPackSize")
    @Expose
    var isShowPackSize: Boolean? = false

    /**
     * Declared without a type, so it is a non-null Boolean that stays false when the key is
     * missing.
     */
    @SerializedName(value = "isUpdated")
    @Expose
    var isUpdated = false

    var refundProductPrice: Float? = null
}
