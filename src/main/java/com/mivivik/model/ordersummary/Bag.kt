package com.mivivik.model.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The carry bags charged with an order: how many, and the price of one.
 */
class Bag : Serializable {
    @SerializedName("count")
    @Expose
    val count: Int? = null

    /**
     * Price of one bag: 2 bags at 5.0 cost 10.0.
     */
    @SerializedName("amount")
    @Expose
    val amount: Float? = null
}
