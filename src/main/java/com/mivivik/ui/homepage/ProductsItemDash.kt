package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * API Response
 * **/

data class ProductsItemDash(
    @SerializedName("receiptTolerance")
    val receiptTolerance: Int? = 0,

    @SerializedName("hsn")
    val hsn: String? = "",

    @SerializedName("offerPrice")
    val offerPrice: Float? = 0.0f,

    @SerializedName("gstPercentage")
    val gstPercentage: Float? = 0.0f,

    @SerializedName("discount")
    val discount: Float? = 0.0f,

    @SerializedName("description")
    val description: String? = "",

    @SerializedName("threshold")
    val threshold: Float? = 0.0f,

    @SerializedName("cartOfferPrice")
    val cartOfferPrice: Float? = 0.0f,

    @SerializedName("maxPacketData")
    val maxPacketData: List<MaxPacketDataItemDash>? = null,

    @SerializedName("shelflife")
    val shelflife: Int? = 0,

    @SerializedName("productName")
    val productName: String? = "",

    @SerializedName("createdAt")
    val createdAt: String? = "",

    @SerializedName("cartPacketSize")
    val cartPacketSize: Int? = 0,

    @SerializedName("price")
    val price: Float? = 0.0f,

    @SerializedName("cartPrice")
    val cartPrice: Float? = 0.0f,

    @SerializedName("brand")
    val brand: BrandDash? = null,

    @SerializedName("productType")
    val productType: String? = "",

    @SerializedName("updatedAt")
    val updatedAt: String? = "",

    @SerializedName("images")
    val images: List<String>? = null,

    @SerializedName("quantity")
    val quantity: Int? = 0,

    @SerializedName("productId")
    val productId: String? = "",

    @SerializedName("cartItemNo")
    val cartItemNo: Int? = 0,

    @SerializedName("packagingSize")
    val packagingSize: List<PackagingSizeItemDash>? = null,

    @SerializedName("priceType")
    val priceType: String? = "",

    @SerializedName("warehouseWaste")
    val warehouseWaste: Int? = 0,

    @SerializedName("subCategoryId")
    val subCategoryId: String? = "",

    @SerializedName("cartOfferDiscount")
    val cartOfferDiscount: Float? = 0.0f,

    @SerializedName("benefit")
    val benefit: String? = "",

    @SerializedName("howToUse")
    val howToUse: String? = "",

    @SerializedName("genericNames")
    val genericNames: String? = "",

    @SerializedName("productInfo")
    val productInfo: String? = "",

    @SerializedName("warehouseShort")
    val warehouseShort: Int? = 0,

    @SerializedName("offerDiscount")
    val offerDiscount: Float? = 0.0f,

    @SerializedName("comboProducts")
    val comboProducts: List<Any?>? = null,

    @SerializedName("showProductData")
    val showProductData: List<ShowProductDataItemDash?>? = null,

    @SerializedName("sno")
    val sno: Int? = 0,

    @SerializedName("wasteTolerance")
    val wasteTolerance: Int? = 0,

    @SerializedName("stockUp")
    val stockUp: Int? = 0,

    @SerializedName("_id")
    val id: String? = "",

    @SerializedName("cartPriceType")
    val cartPriceType: String? = "",

    @SerializedName("categoryId")
    val categoryId: String? = "",

    @SerializedName("status")
    val status: String? = "",

    @SerializedName("userId")
    val userId: String? = ""
)
