/*
 * Describes one combo offer parsed by Gson, with each property bound to its JSON key through
 * @SerializedName. Offers sit in Data.comboOfferList, inside ComboOfferResponce. Every property is
 * nullable and defaults to null, so a missing key leaves its property null.
 */
package com.mivivik.ui.dashboard.cart

import com.google.gson.annotations.SerializedName

/**
 * price is the only var, so it can be reassigned after parsing. The JSON key _id fills id.
 */
data class ComboOfferListItem(
    @SerializedName("minAmount")
    val minAmount: Int? = null,
    @SerializedName("endDate")
    val endDate: Long? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("maxDayLimit")
    val maxDayLimit: Int? = null,
    @SerializedName("storeId")
    val storeId: List<String>? = null,
    @SerializedName("offerProducts")
    val offerProducts: List<OfferProductsItem>? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("offerOn")
    val offerOn: List<String>? = null,
    @SerializedName("price")
    var price: Float? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("startDate")
    val startDate: Long? = null,
    @SerializedName("offerTitle")
    val offerTitle: String? = null,
    @SerializedName("timesUserAvail")
    val timesUserAvail: Long? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
)
