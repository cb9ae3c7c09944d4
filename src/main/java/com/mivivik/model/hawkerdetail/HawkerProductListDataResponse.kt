/*
 * Describes one product item, shared by HawkerDetailData and HawkerProductsList, with each field
 * mapped from JSON by Gson. It implements Serializable, so a parsed item can pass through Java
 * serialization. Every field is a nullable var, so absent keys stay null and callers may edit
 * values later.
 */
package com.mivivik.model.hawkerdetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HawkerProductListDataResponse :
    Serializable {
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("sno")
    @Expose
    var sno: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("offerPrice")
    @Expose
    var offerPrice: Float? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("discount")
    @Expose
    var discount: Int? = null

    @SerializedName("price")
    @Expose
    var price: Float? = null

    @SerializedName("quantityType")
    @Expose
    var quantityType: String? = null

    /**
     * Typed as List<Any>, so Gson fills it with its generic types, such as strings, numbers as
     * Double, or maps.
     */
    @SerializedName("packagingSize")
    @Expose
    var packagingSize: List<Any>? = null

    @SerializedName("images")
    @Expose
    var images: List<String>? = null

    @SerializedName("offerDiscount")
    @Expose
    var offerDiscount: Float? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("productType")
    @Expose
    var productType: String? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Float? = null

    @SerializedName("priceType")
    @Expose
    var priceType: String? = null

}
