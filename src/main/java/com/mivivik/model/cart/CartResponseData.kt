/*
 * Gson model for one cart line as the server sends it, joining product, store, group, pack and
 * pricing details. Every property is nullable, so readers must handle any key the JSON leaves out.
 * Only comboOfferId, maxPacketCount and productId are vars; Gson fills the rest through
 * reflection, and Kotlin code can only read them.
 */
package com.mivivik.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CartResponseData:Serializable {
    @Expose
    @SerializedName("availbleInStock")
    val availbleInStock: Boolean? = null

    @Expose
    @SerializedName("cartPriceType")
    val cartPriceType: String? = null

    @Expose
    @SerializedName("categoryId")
    val categoryId: String? = null

    @Expose
    @SerializedName("comboOfferId")
    var comboOfferId: String? = null

    /**
     * groupStartDay and groupEndDay are plain Ints, and nothing here checks their unit or range
     * against each other.
     */
    @Expose
    @SerializedName("groupEndDay")
    val groupEndDay: Int? = null

    @Expose
    @SerializedName("groupId")
    val groupId: String? = null

    @Expose
    @SerializedName("groupName")
    val groupName: String? = null

    @Expose
    @SerializedName("groupStartDay")
    val groupStartDay: Int? = null

    /**
     * The amounts are Floats, and this class computes no tax, discount or total from them.
     */
    @Expose
    @SerializedName("gstPercentage")
    val gstPercentage: Float? = null

    @Expose
    @SerializedName("hsn")
    val hsn: String? = null

    @Expose
    @SerializedName("images")
    val images: List<String>? = null

    @Expose
    @SerializedName("maxPacketCount")
    var maxPacketCount: Int? = null

    @Expose
    @SerializedName("offerDiscount")
    val offerDiscount: Float? = null

    @Expose
    @SerializedName("offerPrice")
    val offerPrice: Float? = null

    @Expose
    @SerializedName("packetNo")
    val packetNo: Int? = null

    @Expose
    @SerializedName("packetSize")
    val packetSize: Int? = null

    @Expose
    @SerializedName("price")
    val price: Float? = null

    @Expose
    @SerializedName("priceType")
    val priceType: String? = null

    @Expose
    @SerializedName("productId")
    var productId: String? = null

    @Expose
    @SerializedName("productName")
    val productName: String? = null

    @Expose
    @SerializedName("productType")
    val productType: String? = null

    @Expose
    @SerializedName("status")
    val status: String? = null

    @Expose
    @SerializedName("storeAvailble")
    val storeAvailble: Boolean? = null

    @Expose
    @SerializedName("storeId")
    val storeId: String? = null

    @Expose
    @SerializedName("subCatergoryId")
    val subCatergoryId: String? = null

    @Expose
    @SerializedName("userId")
    val userId: String? = null

    /**
     * The defaults false and empty string survive only when the key is missing; an explicit JSON
     * null overwrites them.
     */
    @Expose
    @SerializedName("isShowPackSize")
    val isShowPackSize: Boolean? = false

    @Expose
    @SerializedName("customPackSize")
    val customPackSize: String? = ""

    @Expose
    @SerializedName("customPackType")
    val customPackType: String? = ""
}
