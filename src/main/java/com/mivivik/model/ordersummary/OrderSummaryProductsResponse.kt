/*
 * Models one entry of the order's products list as parsed by Gson, covering price, pack, offer and
 * status fields. Several fields repeat those of DeliveryProductRes under the same JSON keys, but
 * images come here in both images and productImage, plus a nested products list of
 * ProductImageRes.
 */
package com.mivivik.model.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.myorders.ProductImageRes

import java.io.Serializable

class OrderSummaryProductsResponse : Serializable {

    @SerializedName(value = "customPackType")
    @Expose
    var customPackType: String? = null

    @SerializedName(value = "priceType")
    @Expose
    val priceType: String? = null

    @SerializedName(value = "offerDiscount")
    @Expose
    var offerDiscount: Float? = null

    @SerializedName(value = "packetNo")
    @Expose
    var packetNo: Int? = null

    @SerializedName(value = "packetSize")
    @Expose
    var packetSize: Int? = null

    @SerializedName(value = "isComboOfferProduct")
    @Expose
    val isComboOfferProduct: Boolean? = null

    @SerializedName(value = "offerPrice")
    @Expose
    var offerPrice: Float? = null

    @SerializedName(value = "cartPriceType")
    @Expose
    var cartPriceType: String? = null

    @SerializedName(value = "productStatus")
    @Expose
    var productStatus: String? = null

    @SerializedName(value = "productImage")
    @Expose
    var productImage: List<String>? = null

    @SerializedName(value = "free")
    @Expose
    var free: Boolean? = null

    @SerializedName(value = "products")
    @Expose
    var products: List<ProductImageRes>? = null

    /**
     * piece, kg and gm are separate Int fields read independently; nothing here combines them or
     * requires that only one is set.
     */
    @SerializedName(value = "piece")
    @Expose
    val piece: Int? = null

    @SerializedName(value = "kg")
    @Expose
    val kg: Int? = null

    @SerializedName(value = "gm")
    @Expose
    val gm: Int? = null

    @SerializedName(value = "productId")
    @Expose
    val productId: String? = null

    @SerializedName(value = "productName")
    @Expose
    val productName: String? = null

    @SerializedName(value = "customPackSize")
    @Expose
    var customPackSize: String? = null

    @SerializedName(value = "images")
    @Expose
    var images: List<String>? = null

    @SerializedName(value = "price")
    @Expose
    val price: Float? = null

    @SerializedName(value = "productType")
    @Expose
    var productType: String? = null

    @SerializedName(value = "storeId")
    @Expose
    var storeId: String? = null

    /**
     * A missing key leaves false, while an explicit JSON null stores null because the field is a
     * nullable Boolean, so readers can see either value.
     */
    @SerializedName(value = "isShowPackSize")
    @Expose
    var isShowPackSize: Boolean? = false

    /**
     * Unannotated, so it depends on Gson's settings as DeliveryProductRes.refundProductPrice does;
     * under default settings a "purchasedPrice" key would fill it.
     */
    var purchasedPrice: Float? = null

}
