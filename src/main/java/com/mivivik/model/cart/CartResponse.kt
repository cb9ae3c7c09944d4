/*
 * Wraps the JSON "cart" array; each CartResponseData entry is also Serializable.
 */
package com.mivivik.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CartResponse:Serializable {
    @Expose
    @SerializedName("cart")
    val cart: List<CartResponseData>? = null
}
