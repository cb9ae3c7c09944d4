package com.mivivik.ui.dashboard.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One product of a combo offer (ComboOfferListItem.offerProducts), copied into a "Combo-" cart row when the offer is applied.
 */
class OfferProductsItem {
    /**
     * Every field is nullable, and a key missing from the JSON leaves null.
     */
    @SerializedName("productId")
    @Expose
    var productId: String? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    /**
     * ComboAdapter hands the first product's productType to the remove dialog.
     */
    @SerializedName("productType")
    @Expose
    var productType: String? = null

    @SerializedName("priceType")
    @Expose
    var priceType: String? = null

    @SerializedName("cartPriceType")
    @Expose
    var cartPriceType: String? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null

    @SerializedName("images")
    @Expose
    var images: MutableList<String>? = null
}
