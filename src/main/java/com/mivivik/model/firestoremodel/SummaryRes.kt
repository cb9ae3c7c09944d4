/*
 * Serializable Gson response wrapper that holds one nested order summary read from the JSON key
 * orderSummary, left null when that key is absent.
 */
package com.mivivik.model.firestoremodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.OrderSummeryNewModel

import java.io.Serializable

class SummaryRes : Serializable {
    @SerializedName("orderSummary")
    @Expose
    val orderSummary: OrderSummeryNewModel? = null

}
