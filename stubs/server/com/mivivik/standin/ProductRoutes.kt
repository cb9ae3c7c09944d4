// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the product list (sub-categories, filter and sort, search), product detail and notify-me.
// The catalogue is seed-home.json's; the serving store is found as HomeRoutes.kt finds it.
package com.mivivik.standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.WeakHashMap

/** What the product paths keep: the "notify me" requests, each with userId, productId and storeId. */
class ProductState {
    val notifyRequests = ArrayList<Map<String, String?>>()
}

private val productStates = WeakHashMap<StandInServer, ProductState>()

/** The product area's state of this server. */
val StandInServer.products: ProductState
    get() = synchronized(productStates) { productStates.getOrPut(this) { ProductState() } }

internal fun StandInServer.productRoutes() {
    route("GET", "sub-category") { call ->
        val categoryId = call.params["categoryId"]
        val category = seed.getAsJsonArray("categories").map { it.asJsonObject }
            .firstOrNull { it.str("_id") == categoryId && it.str("status") == "active" }
            ?: return@route fail(404, "This category is not available.")
        // A category belongs to one store: another store's request sees no sub-categories.
        val mine = call.params["storeId"].isNullOrEmpty() || call.params["storeId"] == category.str("storeId")
        ok(mapOf("subCategory" to seed.getAsJsonArray("subCategories").map { it.asJsonObject }
            .filter { mine && it.str("parentId") == categoryId && it.str("status") == "active" }))
    }

    // The list of the Delivery tab (category, sub-category, price range, sort) and the search (search text).
    route("GET", "near-store/products-new") { call ->
        val store = servingStore(call)
        val given = { key: String -> call.params[key]?.takeIf { it.isNotEmpty() && it != "null" } }
        var products = catalogueOf(store)
        given("categoryId")?.let { id -> products = products.filter { it.str("categoryId") == id } }
        given("subCategoryId")?.let { id -> products = products.filter { it.str("subCategoryId") == id } }
        given("search")?.let { text -> products = products.filter { it.str("productName")!!.contains(text.trim(), ignoreCase = true) } }
        val max = given("maxPrice")?.toDoubleOrNull()
        if (max != null && max > 0) {
            val min = given("minPrice")?.toDoubleOrNull() ?: 0.0
            products = products.filter { sellingPrice(it) in min..max }
        }
        if (given("sortBy") == "Price") {
            products = if (given("sortOrder") == "-1") products.sortedByDescending(::sellingPrice) else products.sortedBy(::sellingPrice)
        }
        ok(mapOf("productData" to products.map(::withPackPrices), "storeId" to store?.str("_id"),
            "cart" to (call.userId?.let { carts[it] } ?: emptyList<JsonObject>())))
    }

    route("GET", "user/product") { call ->
        val product = catalogueOf(servingStore(call)).firstOrNull { it.str("productId") == call.params["productId"] }
            ?: return@route fail(404, "This product is not available at your store.")
        ok(withPackPrices(product))
    }

    route("POST", "user/product-count") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to be notified.")
        val product = seed.getAsJsonArray("products").map { it.asJsonObject }
            .firstOrNull { it.str("productId") == call.params["productId"] && it.str("status") == "active" }
            ?: return@route fail(404, "This product is not available.")
        val name = product.str("productName")!!.split(' ').joinToString(" ") { w -> w.replaceFirstChar { it.uppercase() } }
        synchronized(products) {
            if (products.notifyRequests.any { it["userId"] == userId && it["productId"] == product.str("productId") })
                return@route ok(emptyMap<String, Any>(), "You will already be told when $name is back in stock.")
            products.notifyRequests.add(mapOf("userId" to userId, "productId" to product.str("productId"), "storeId" to product.str("storeId")))
        }
        ok(emptyMap<String, Any>(), "We will let you know when $name is back in stock.")
    }
}

private fun JsonObject.number(key: String): Double = get(key)?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0

/** What a unit costs the customer: the offer price while there is a discount, else the price. */
internal fun sellingPrice(product: JsonObject): Double =
    if (product.number("offerDiscount") > 0) product.number("offerPrice") else product.number("price")

/** A copy of the product whose packaging sizes carry their price (packPrice): unit price × size, grams per 1000. */
private fun withPackPrices(product: JsonObject): JsonObject = product.deepCopy().apply {
    getAsJsonArray("packagingSize")?.forEach { pack: JsonElement ->
        val size = pack.asJsonObject.str("packSize")?.toDoubleOrNull() ?: return@forEach
        val perUnit = if (pack.asJsonObject.str("unit").equals("Gm", true) && str("priceType").equals("Kg", true)) size / 1000 else size
        pack.asJsonObject.addProperty("packPrice", number("price") * perUnit)
    }
}
