/*
 * Holds one product record as Gson reads it from JSON, with each Kotlin property bound to its JSON
 * key through @SerializedName, so a property can be renamed without changing the wire format.
 * Nested objects and lists (brand, packagingSize, showProductData) are parsed the same way into
 * their own types. Because every field is nullable with a default, a partial product object still
 * deserializes.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also generates a no-argument
 * constructor, and Gson can build the object through it. A key missing from the JSON keeps its
 * default (0, 0f, false, empty string or null list). A key sent as JSON null sets the field to
 * null, so callers must null-check every field. Two keys are bound to other names: "_id" to id,
 * and the keyword "return" to jsonMemberReturn. The List<Any> fields receive Gson's generic maps,
 * lists, strings, numbers and booleans, because the element type is not declared.
 */
data class ProductsItems(
	@SerializedName("receiptTolerance")
	val receiptTolerance: Int? = 0,
	@SerializedName("offerPrice")
	val offerPrice: Float? = 0f,
	@SerializedName("reservedQuantity")
	val reservedQuantity: Int? = 0,
	@SerializedName("maxPacketCount")
	val maxPacketCount: Int? = 0,
	@SerializedName("discount")
	val discount: Float? = 0f,
	@SerializedName("threshold")
	val threshold: Float? = 0f,
	@SerializedName("maxPacketData")
	val maxPacketData: List<Any>? = null,
	@SerializedName("shelflife")
	val shelflife: Int? = 0,
	@SerializedName("productName")
	val productName: String? = "",
	@SerializedName("createdAt")
	val createdAt: String? = "",
	@SerializedName("score")
	val score: Float? = 0f,
	@SerializedName("price")
	val price: Float? = 0f,
	@SerializedName("brand")
	val brand: Brands? = null,
	@SerializedName("updatedAt")
	val updatedAt: String? = "",
	@SerializedName("waste")
	val waste: Int? = 0,
	@SerializedName("images")
	val images: List<String>? = null,
	@SerializedName("productId")
	val productId: String? = "",
	@SerializedName("warehouseWaste")
	val warehouseWaste: Int? = 0,
	@SerializedName("subCategoryId")
	val subCategoryId: String? = "",
	@SerializedName("benefit")
	val benefit: String? = "",
	@SerializedName("howToUse")
	val howToUse: String? = "",
	@SerializedName("isDealProduct")
	val isDealProduct: Boolean? = false,
	@SerializedName("productInfo")
	val productInfo: String? = "",
	@SerializedName("showPriceType")
	val showPriceType: String? = "",
	@SerializedName("wasteTolerance")
	val wasteTolerance: Int? = 0,
	@SerializedName("_id")
	val id: String? = "",
	@SerializedName("cartPriceType")
	val cartPriceType: String? = "",
	@SerializedName("status")
	val status: String? = "",
	@SerializedName("hsn")
	val hsn: String? = "",
	@SerializedName("storeProductPriceType")
	val storeProductPriceType: String? = "",
	@SerializedName("gstPercentage")
	val gstPercentage: Float? = 0f,
	@SerializedName("description")
	val description: String? = "",
	@SerializedName("cartOfferPrice")
	val cartOfferPrice: Float? = 0f,
	@SerializedName("cartPacketSize")
	val cartPacketSize: Int? = 0,
	@SerializedName("cartPrice")
	val cartPrice: Float? = 0f,
	@SerializedName("jMartId")
	val jMartId: String? = "",
	@SerializedName("productType")
	val productType: String? = "",
	@SerializedName("quantity")
	val quantity: Int? = 0,
	@SerializedName("cartItemNo")
	val cartItemNo: Int? = 0,
	@SerializedName("packagingSize")
	val packagingSize: List<PackagingSizeItem>? = null,
	@SerializedName("priceType")
	val priceType: String? = "",
	@SerializedName("cartOfferDiscount")
	val cartOfferDiscount: Float? = 0f,
	@SerializedName("storeId")
	val storeId: String? = "",
	@SerializedName("genericNames")
	val genericNames: String? = "",
	@SerializedName("warehouseShort")
	val warehouseShort: Int? = 0,
	@SerializedName("offerDiscount")
	val offerDiscount: Float? = 0f,
	@SerializedName("comboProducts")
	val comboProducts: List<Any>? = null,
	@SerializedName("showProductData")
	val showProductData: List<ShowProductDataItem>? = null,
	@SerializedName("storeProductPrice")
	val storeProductPrice: Float? = 0f,
	@SerializedName("sno")
	val sno: Int? = 0,
	@SerializedName("showPrice")
	val showPrice: Float? = 0f,
	@SerializedName("stockUp")
	val stockUp: Int? = 0,
	@SerializedName("showOfferPrice")
	val showOfferPrice: Float? = 0f,
	@SerializedName("categoryId")
	val categoryId: String? = "",
	@SerializedName("return")
	val jsonMemberReturn: Float? = 0f,
	@SerializedName("userId")
	val userId: String? = ""
)
