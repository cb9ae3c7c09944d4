/*
 * Gson model for a paged product response: a total count and its records.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("total") val total: Int? = 0,
    @SerializedName("records") val records: MutableList<ProductRecords>? = null,
)
