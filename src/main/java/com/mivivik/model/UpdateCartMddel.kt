/*
 * Carries a list of ApiCartSent items serialized under the cart key.
 */
package com.mivivik.model

import com.google.gson.annotations.SerializedName

class UpdateCartMddel(
    @field:SerializedName("cart")
    var cart: List<ApiCartSent>?
)
