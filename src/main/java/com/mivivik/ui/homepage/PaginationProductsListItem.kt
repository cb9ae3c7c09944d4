/*
 * Holds one product record decoded from JSON by Gson, with each property bound by an annotation to
 * a JSON key spelled the same as the property. The record covers the product's details, stock
 * counts, pricing and tax, cart state, and a nested list of packaging-size entries.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Gson uses, and keys absent from the JSON keep their defaults. Numeric fields mostly
 * default to 0, or 0.0 for price, but cartOfferDiscount defaults to null. Strings and lists
 * default to null. A key sent explicitly as null still stores null, so readers must handle null on
 * every field, the numeric ones included.
 */
data class PaginationProductsListItem(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("discount")
    val discount: Int? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("benefit")
    val benefit: String? = null,
    @SerializedName("howToUse")
    val howToUse: String? = null,
    @SerializedName("productInfo")
    val productInfo: String? = null,
    @SerializedName("receiptTolerance")
    val receiptTolerance: Int? = 0,
    @SerializedName("wasteTolerance")
    val wasteTolerance: Int? = 0,
    @SerializedName("quantity")
    val quantity: Int? = 0,
    @SerializedName("warehouseWaste")
    val warehouseWaste: Int? = 0,
    @SerializedName("warehouseShort")
    val warehouseShort: Int? = 0,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("priceType")
    val priceType: String? = null,
    @SerializedName("price")
    val price: Double? = 0.0,
    @SerializedName("threshold")
    val threshold: Int? = 0,
    @SerializedName("stockUp")
    val stockUp: Int? = 0,
    @SerializedName("sno")
    val sno: Int? = 0,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("categoryId")
    val categoryId: String? = null,
    @SerializedName("comboProducts")
    val comboProducts: List<String>? = null,
    @SerializedName("gstPercentage")
    val gstPercentage: Int? = 0,
    @SerializedName("hsn")
    val hsn: String? = null,
    @SerializedName("maxPacketData")
    val maxPacketData: List<String>? = null,
    @SerializedName("showProductData")
    val showProductData: List<String>? = null,
    @SerializedName("subCategoryId")
    val subCategoryId: String? = null,
    @SerializedName("offerDiscount")
    val offerDiscount: Int? = 0,
    @SerializedName("offerPrice")
    val offerPrice: Int? = 0,
    @SerializedName("cartItemNo")
    val cartItemNo: Int? = 0,
    @SerializedName("cartPacketSize")
    val cartPacketSize: Int? = 0,
    @SerializedName("cartPrice")
    val cartPrice: Int? = 0,
    @SerializedName("cartOfferPrice")
    val cartOfferPrice: Int? = 0,
    @SerializedName("cartOfferDiscount")
    val cartOfferDiscount: Int? = null,
    @SerializedName("cartPriceType")
    val cartPriceType: String? = null,
    @SerializedName("storeId")
    val storeId: String? = null,
    @SerializedName("packagingSize")
    val packagingSize: List<PackagingSizeItem>? = null
)
