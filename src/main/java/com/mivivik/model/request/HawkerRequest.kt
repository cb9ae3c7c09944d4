package com.mivivik.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Parameters for the hawker detail, preferred-hawker, hawker search and product list calls; each
 * caller fills only the fields its call sends. Callers use both property syntax and Java-style
 * get/set methods, so those methods are declared too and the property accessors are renamed on
 * the JVM to keep the signatures apart.
 */
class HawkerRequest {
    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * Only the setter is renamed, because the explicit setHawkerId below would otherwise clash
     * with it on the JVM.
     */
    @SerializedName("hawkerId")
    @Expose
    @set:JvmName("hawkerId")
    var hawkerId: String? = null

    /**
     * Both accessors are renamed because getStoreId and setStoreId are both declared below.
     */
    @SerializedName("storeId")
    @Expose
    @get:JvmName("storeId")
    @set:JvmName("storeId")
    var storeId: String? = null

    @SerializedName("search")
    @Expose
    @set:JvmName("search")
    var search: String? = null

    /**
     * The getter is renamed so that getSortBy below can return a non-null String.
     */
    @SerializedName("sortBy")
    @Expose
    @get:JvmName("sortBy")
    var sortBy: String? = null

    /**
     * The getter is renamed to make room for getSortOrder; the getters that follow are renamed the
     * same way.
     */
    @SerializedName("sortOrder")
    @Expose
    @get:JvmName("sortOrder")
    var sortOrder: Int? = null

    @SerializedName("minPrice")
    @Expose
    @get:JvmName("minPrice")
    var minPrice: Int? = null

    @SerializedName("maxPrice")
    @Expose
    @get:JvmName("maxPrice")
    var maxPrice: Int? = null

    @SerializedName("categoryId")
    @Expose
    @get:JvmName("categoryId")
    var categoryId: String? = null

    @SerializedName("subCategoryId")
    @Expose
    @get:JvmName("subCategoryId")
    var subCategoryId: String? = null

    /**
     * No renaming is needed here, since no explicit accessor shares these names.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("pincode")
    @Expose
    var pincode: String? = null

    // Java-style accessors that some callers use instead of the properties.
    fun setHawkerId(hawkerId: String?) { this.hawkerId = hawkerId }
    fun getStoreId(): String? = storeId
    fun setStoreId(storeId: String?) { this.storeId = storeId }
    fun setSearch(search: String?) { this.search = search }
    fun getSortOrder(): Int? = sortOrder
    fun getMinPrice(): Int? = minPrice
    fun getMaxPrice(): Int? = maxPrice
    fun getCategoryId(): String? = categoryId
    fun getSubCategoryId(): String? = subCategoryId

    /**
     * Never null: an unset sortBy reads as "", which callers treat like null (no sorting), so they
     * can call isNotEmpty() on the result directly.
     */
    fun getSortBy(): String = sortBy ?: ""
}
