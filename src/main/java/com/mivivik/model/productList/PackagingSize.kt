package com.mivivik.model.productList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One pack option of a product: its size (as text, e.g. "500"), unit ("Gm", "Kg", "Piece") and
 * the price computed for it on screen. Serializable because ProductResDataItems is.
 */
class PackagingSize : Serializable {
    /**
     * Text, so "500" must be parsed before use and read together with unit.
     */
    @SerializedName("packSize")
    @Expose
    var packSize: String? = null

    @SerializedName("unit")
    @Expose
    var unit: String? = null

    /**
     * Null until the screen computes the price.
     */
    @SerializedName("packPrice")
    @Expose
    var packPrice: Float? = null
}
