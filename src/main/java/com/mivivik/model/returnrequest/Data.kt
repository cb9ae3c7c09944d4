/*
 * Gson model for one item of a return listing, with product, price, packet and status fields plus
 * nested product images. Each property reads the JSON key given in its @SerializedName, so
 * renaming the Kotlin property is harmless but editing the annotation string changes the key read.
 * A missing key leaves its field null.
 */
package com.mivivik.model.returnrequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.myorders.ProductImageRes

class Data {
    @SerializedName("cartPriceType")
    @Expose
    var cartPriceType: String? = null

    @SerializedName("free")
    @Expose
    var free: Boolean? = null

    /**
     * The underscore-prefixed key _id lands in the plain property id.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("images")
    @Expose
    var images: List<String>? = null

    @SerializedName("orderId")
    @Expose
    var orderId: String? = null

    @SerializedName("packetNo")
    @Expose
    var packetNo: Int? = null

    @SerializedName("packetSize")
    @Expose
    var packetSize: Int? = null

    @SerializedName("price")
    @Expose
    var price: Float? = null

    @SerializedName("priceType")
    @Expose
    var priceType: String? = null

    @SerializedName("productId")
    @Expose
    var productId: String? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    /**
     * price and productPrice are read from separate keys, and nothing here links them.
     */
    @SerializedName("productPrice")
    @Expose
    var productPrice: Float? = null

    @SerializedName("productStatus")
    @Expose
    var productStatus: String? = null

    @SerializedName("productType")
    @Expose
    var productType: String? = null

    @SerializedName("products")
    @Expose
    var products: List<ProductImageRes>? = null

    @SerializedName("returnId")
    @Expose
    var returnId: String? = null

    @SerializedName("storeId")
    @Expose
    var storeId: String? = null

}
