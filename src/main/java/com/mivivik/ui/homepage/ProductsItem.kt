/*
 * Describes one product record that Gson reads from and writes to JSON, with each property bound
 * to the key in its SerializedName annotation.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * leaving these defaults in place for keys the JSON omits. A key sent as an explicit JSON null
 * still sets the property to null, which is why every type is nullable and callers must handle
 * null as well as the defaults. The productName default is the literal text "null", not a null
 * reference. Because comboProducts is typed List<Any>, Gson fills it with generic maps, lists,
 * strings, numbers or booleans rather than typed objects.
 */
data class ProductsItem(

    @SerializedName("hsn")
    val hsn: String? = "",

    @SerializedName("offerPrice")
    val offerPrice: Float? = 0f,

    @SerializedName("gstPercentage")
    val gstPercentage: Float? = 0f,

    @SerializedName("cartOfferPrice")
    val cartOfferPrice: Float? = 0f,

    @SerializedName("productName")
    val productName: String? = "null",

    @SerializedName("cartPacketSize")
    val cartPacketSize: Int? = 0,

    @SerializedName("comboProductDiscountAmount")
    val comboProductDiscountAmount: Float? = 0f,

    @SerializedName("actualQuantity")
    val actualQuantity: Int? = 0,

    @SerializedName("comboProductDiscount")
    val comboProductDiscount: Float? = 0f,

    @SerializedName("price")
    val price: Float? = 0f,

    @SerializedName("cartPrice")
    val cartPrice: Float? = 0f,

    @SerializedName("availbleInStock")
    val availbleInStock: Boolean? = false,

    @SerializedName("productDiscount")
    val productDiscount: Float? = 0f,

    @SerializedName("free")
    val free: Boolean? = false,

    @SerializedName("productType")
    val productType: String? = "",

    @SerializedName("images")
    val images: List<String>? = null,

    @SerializedName("quantity")
    val quantity: Int? = 0,

    @SerializedName("productId")
    val productId: String? = "",

    @SerializedName("cartItemNo")
    val cartItemNo: Int? = 0,

    @SerializedName("priceType")
    val priceType: String? = "",

    @SerializedName("productStatus")
    val productStatus: String? = "",

    @SerializedName("packetNo")
    val packetNo: Int? = 0,

    @SerializedName("packetSize")
    val packetSize: Int? = 0,

    @SerializedName("cartOfferDiscount")
    val cartOfferDiscount: Float? = 0f,

    @SerializedName("storeId")
    val storeId: String? = "",

    @SerializedName("offerDiscount")
    val offerDiscount: Float? = 0f,

    @SerializedName("productQuantity")
    val productQuantity: Int? = 0,

    @SerializedName("comboProducts")
    val comboProducts: List<Any>? = null,

    @SerializedName("cartPriceType")
    val cartPriceType: String? = "",

    @SerializedName("productPrice")
    val productPrice: Float? = 0f,

    @SerializedName("categoryId")
    val categoryId: String? = ""
)
