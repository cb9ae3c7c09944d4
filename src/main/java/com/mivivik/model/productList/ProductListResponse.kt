/*
 * Holds one product-list reply parsed by Gson: a separate list of ProductResDataItems for each
 * category key, plus productData, the cart entries, a store id and a cart-change flag. Every field
 * starts null, so a key missing from the JSON leaves its field null.
 */
package com.mivivik.model.productList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.cart.CartResponseData

import java.io.Serializable

class ProductListResponse : Serializable{

    @Expose
    @SerializedName("fruit")
    var fruit : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("vegetable")
    var vegetable : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("hydroponic")
    var hydroponic : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("comboProduct")
    var comboProduct : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("exoticFruit")
    var exoticFruit : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("exoticVegetable")
    var exoticVegetable : List<ProductResDataItems>? = null

    /**
     * The setter is private, so other Kotlin code can only read cart; Gson still fills it because
     * it writes fields by reflection.
     */
    @Expose
    @SerializedName("cart")
    var cart : List<CartResponseData>? = null
        private set

    @Expose
    @SerializedName("productData")
    var productData : List<ProductResDataItems>? = null

    @Expose
    @SerializedName("storeId")
    var storeId : String? = null

    @Expose
    @SerializedName("cartChange")
    var cartChange : Boolean? = null
}
