/*
 * Describes one product as Gson reads it from JSON, and also carries item state that is set in
 * code: the chosen quantity position and price, an image status and a cart-update flag. Fields
 * marked @Expose map to JSON keys. Unmarked fields are skipped when Gson is built to exclude
 * unexposed fields, and then keep their initial values. Keys missing from the JSON leave the
 * initializers in place, so most fields are null, while productName, isShowPackSize, cartItemNo,
 * cartPacketSize and maxPacketCount start with set values.
 */
package com.mivivik.model.productList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductResDataItems : Serializable{

    @Expose
    @SerializedName("images")
    var images : List<String>? = null
    @Expose
    @SerializedName("_id")
    var id : String? = null
    @Expose
    @SerializedName("createdAt")
    var createdAt : String? = null
        private set
    @Expose
    @SerializedName("updatedAt")
    var updatedAt : String? = null
        private set
    @Expose
    @SerializedName("benefit")
    var benefit : String? = null
    @Expose
    @SerializedName("howToUse")
    var howToUse : String? = null
    /**
     * Like createdAt, updatedAt and waste, this has a private setter, so other Kotlin code can
     * only read it; Gson still fills it by reflection.
     */
    @Expose
    @SerializedName("packagingSize")
    var packagingSize : List<PackagingSize>? = null
        private set

    var selectedQuantityPosition = 0
    var selectedPrice = 0f

    @Expose
    @SerializedName("userId")
    var userId : String? = null
    @Expose
    @SerializedName("productId")
    var productId : String? = null
    @Expose
    @SerializedName("sno")
    var sno : Int? = null
    @Expose
    @SerializedName("productName")
    var productName : String? = ""
    @Expose
    @SerializedName("description")
    var description : String? = null
    @Expose
    @SerializedName("price")
    var price : Float? = null
    @Expose
    @SerializedName("waste")
    var waste : Float? = null
        private set
    @Expose
    @SerializedName("quantity")
    var quantity : Float? = null
    @Expose
    @SerializedName("priceType")
    var priceType : String? = null

    @Expose
    @SerializedName("cartPriceType")
    var cartPriceType : String? = null

    @Expose
    @SerializedName("storeId")
    var storeId : String? = null
    @Expose
    @SerializedName("status")
    var status : String? = null
    @Expose
    @SerializedName("jMartId")
    var jMartId : String? = null
    @Expose
    @SerializedName("threshold")
    var threshold : Int? = null
    @Expose
    @SerializedName("offerDiscount")
    var offerDiscount : Float? = null
    @Expose
    @SerializedName("offerPrice")
    var offerPrice : Float? = null
    @Expose
    @SerializedName("customPackType")
    var customPackType : String? = null
    @Expose
    @SerializedName("customPackSize")
    var customPackSize : String? = null

    var imageShowStatus : Int? = 0
    @Expose
    @SerializedName("productType")
    var productType : String? = null

    @Expose
    @SerializedName("stockUp")
    var stockUp : String? = null

    @Expose
    @SerializedName("showPrice")
    var showPrice : Float? = null
    @Expose
    @SerializedName("showOfferPrice")
    var showOfferPrice : Float? = null
    @Expose
    @SerializedName("cartPrice")
    var cartPrice : Float? = null
    @Expose
    @SerializedName("showPriceType")
    var showPriceType : String? = null


    @Expose
    @SerializedName("isShowPackSize")
    var isShowPackSize : Boolean? = false

    var isCartUpadted : Boolean = false

    @Expose
    @SerializedName("cartItemNo")
    var cartItemNo : Int? = 0

    @Expose
    @SerializedName("cartPacketSize")
    var cartPacketSize: Int?=0

    /**
     * This is a non-null Int, so it keeps 10 whenever the JSON has no maxPacketCount key.
     */
    @Expose
    @SerializedName("maxPacketCount")
    var maxPacketCount : Int = 10
}
