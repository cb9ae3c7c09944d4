/*
 * Holds a product's name, id, image list and pricing as decoded by Gson; unlike the offer model,
 * it is not Serializable.
 */
package com.mivivik.model.myorders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductImageRes {
    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("productId")
    @Expose
    var productId: String? = null

    @SerializedName("productImage")
    @Expose
    var productImage: List<String>? = null

    @SerializedName("priceType")
    @Expose
    var priceType: String? = null

    /**
     * Price is an Int here, so a JSON price with a fraction fails to parse.
     */
    @SerializedName("price")
    @Expose
    var price: Int? = null

    @SerializedName("kg")
    @Expose
    var kg: Int? = null

    @SerializedName("piece")
    @Expose
    var piece: Int? = null

    @SerializedName("gm")
    @Expose
    var gm: Int? = null
}
