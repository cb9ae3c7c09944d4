// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the home area.
// The catalogue (stores, categories, products, banners, coupons, combo offers) comes from
// seed-home.json; the store that serves a request is found from its storeId, pincode or location.
// Last order and most bought are computed from the stored orders (the cart's paths are in CartRoutes.kt).
package com.mivivik.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal fun StandInServer.homeRoutes() {
    route("GET", "miritix/api/v1/home") { call ->
        val store = storeFor(call)
        val mine = { item: JsonElement -> item.obj.str("storeId").let { it.isNullOrEmpty() || it == store?.str("_id") } }
        ok(mapOf(
            "banner" to if (store == null) JsonArray() else list("banners").filter(mine),
            "hotDeals" to if (store == null) JsonArray() else list("hotDeals").filter(mine),
            "offer" to list("referralOffers")
        ))
    }
    route("GET", "egreen/api/v1/home/dealProduct") { call ->
        val store = storeFor(call)
        val deals = storeProducts(store).filter { (it.num("offerDiscount") ?: 0.0) > 0 }
        ok(section(store != null, "deals", deals))
    }
    route("GET", "egreen/api/v1/home/mostBuyingProduct") { call ->
        val store = storeFor(call)
        // Units sold: the seed's count plus the packets of every stored order.
        val sold = HashMap<String, Double>()
        for (order in orders) for (line in order.arr("products")) {
            val id = line.obj.str("productId") ?: continue
            sold[id] = (sold[id] ?: 0.0) + (line.obj.num("packetNo") ?: 1.0)
        }
        val score = { p: JsonObject -> (p.num("sold") ?: 0.0) + (sold[p.str("productId")] ?: 0.0) }
        val limit = seed.getAsJsonObject("mostBought")["limit"].asInt
        val products = storeProducts(store).filter { score(it) > 0 }.sortedByDescending(score).take(limit)
        ok(section(store != null, "mostBought", products))
    }
    route("GET", "egreen/api/v1/home/lastOrder") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to see your last order.")
        val last = orders.filter { it.str("userId") == userId }.maxByOrNull { it.num("createdAt") ?: 0.0 }
        // The last order's products as the catalogue has them now (price, stock).
        val products = last?.arr("products")?.mapNotNull { line -> product(line.obj.str("productId")) } ?: emptyList()
        ok(section(products.isNotEmpty(), "lastOrder", products))
    }
    route("GET", "egreen/api/v1/home/dashBoard") { call ->
        val store = storeFor(call)
        val page = seed.getAsJsonObject("dashboard")
        val perPage = page["rowsPerPage"].asInt
        val shown = page["displayProductCount"].asInt
        // One row per category of the store that has products, in the seed's order.
        val rows = categories(store?.str("_id")).mapNotNull { category ->
            val products = storeProducts(store).filter { it.str("categoryId") == category.str("_id") }
            if (products.isEmpty()) return@mapNotNull null
            val sub = list("subCategories").map { it.obj }.firstOrNull { it.str("parentId") == category.str("_id") }
            mapOf(
                "_id" to category.str("_id"), "valid" to true, "status" to true,
                "title" to category.str("categoryName")!!.replaceFirstChar { it.uppercase() },
                "products" to products.take(shown), "displayProductCount" to shown,
                "isViewAll" to (products.size > shown), "redirectTo" to 2, "storeId" to store!!.str("_id"),
                "category" to mapOf("catIds" to listOf(category.str("_id")), "subCatIds" to listOfNotNull(sub?.str("_id"))),
                "color" to mapOf("cmyk" to (category.str("color") ?: "#2E7D32"), "opacity" to 0.2)
            )
        }
        val pageNo = call.params["pageNo"]?.toIntOrNull() ?: 1
        val total = (rows.size + perPage - 1) / perPage
        ok(mapOf("total" to total, "records" to rows.drop((pageNo - 1) * perPage).take(perPage)))
    }
    val comboOffers = { call: StandInServer.Call ->
        val storeId = storeFor(call)?.str("_id")
        val now = System.currentTimeMillis().toDouble()
        ok(mapOf("comboOfferList" to list("comboOffers").map { it.obj }.filter { offer ->
            storeId != null && offer.arr("storeId").any { it.asString == storeId } && offer.str("status") == "active" &&
                (offer.num("startDate") ?: 0.0) <= now && now <= (offer.num("endDate") ?: 0.0)
        }))
    }
    route("GET", "miritix/api/v1/home/combo-offers", comboOffers)
    route("GET", "combo-offers", comboOffers)
    route("GET", "combo-offer/apply") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to add an offer.")
        val now = System.currentTimeMillis().toDouble()
        val offer = list("comboOffers").map { it.obj }.firstOrNull { it.str("_id") == call.params["comboOfferId"] }
            ?.takeIf { it.str("status") == "active" && (it.num("startDate") ?: 0.0) <= now && now <= (it.num("endDate") ?: 0.0) }
            ?: return@route fail(400, "This offer is no longer available.")
        if (offer.arr("storeId").none { it.asString == call.params["storeId"] }) return@route fail(400, "This offer is not available in your area.")
        val total = call.params["totalOrderPrice"]?.toDoubleOrNull() ?: 0.0
        val minAmount = offer.num("minAmount") ?: 0.0
        if (total < minAmount) return@route fail(400, "Add items worth \u20B9${"%.0f".format(minAmount - total)} more to get this offer.")
        val used = orders.count { order -> order.str("userId") == userId && order.arr("products").any { it.obj.str("comboOfferId") == offer.str("_id") } }
        if (used >= (offer.num("timesUserAvail") ?: 1.0)) return@route fail(400, "You have already used this offer.")
        // The discount: what the offer's products cost at catalogue prices, less the offer price.
        val worth = offer.arr("offerProducts").sumOf { line -> (product(line.obj.str("productId"))?.num("price") ?: 0.0) * (line.obj.num("quantity") ?: 1.0) }
        ok(mapOf("totalDiscount" to maxOf(0.0, worth - offer.num("price")!!)), "Offer applied")
    }
    route("GET", "user/offers") { call ->
        val now = System.currentTimeMillis().toDouble()
        val storeId = call.params["storeId"]
        // The app asks with the user's id as a parameter (and no token).
        val userId = call.params["userId"]
        ok(mapOf("offers" to list("coupons").map { it.obj }.filter { coupon ->
            val usedByMe = timesUsed(coupon, userId)
            coupon.str("status") == "active" && (coupon.num("startDate") ?: 0.0) <= now && now <= (coupon.num("endDate") ?: 0.0) &&
                (storeId.isNullOrEmpty() || coupon.arr("storeIds").any { it.asString == storeId }) &&
                (userId == null || usedByMe < (coupon.num("userCodeLimit") ?: 1.0))
        }))
    }
    route("GET", "category") { call ->
        ok(mapOf("category" to categories(storeFor(call)?.str("_id"))))
    }
}


private fun StandInServer.storeProducts(store: JsonObject?): List<JsonObject> =
    if (store == null) emptyList()
    else list("products").map { it.obj }.filter { it.str("storeId") == store.str("_id") && it.str("status") == "active" }

private fun StandInServer.categories(storeId: String?): List<JsonObject> =
    list("categories").map { it.obj }.filter { it.str("status") == "active" && it.str("storeId") == storeId }

/** One home section in the shape the app reads: valid, title (from the seed) and products. */
private fun StandInServer.section(valid: Boolean, key: String, products: List<JsonObject>) =
    mapOf("valid" to valid, "title" to seed.getAsJsonObject(key)["title"].asString, "products" to products)

/**
 * The store that serves the request: the one named by storeId, else the one whose pincodes hold
 * the pincode, else the nearest one whose radius holds latitude/longitude; null where none serves.
 */
private fun StandInServer.storeFor(call: StandInServer.Call): JsonObject? {
    val stores = list("stores").map { it.obj }
    call.params["storeId"]?.let { id -> stores.firstOrNull { it.str("_id") == id }?.let { return it } }
    val pincode = call.params["pincode"]
    stores.firstOrNull { store -> store.arr("pincodes").any { it.asString == pincode } }?.let { return it }
    val lat = call.params["latitude"]?.toDoubleOrNull() ?: return null
    val lng = call.params["longitude"]?.toDoubleOrNull() ?: return null
    return stores.map { it to distanceKm(lat, lng, it.arr("coordinates")[1].asDouble, it.arr("coordinates")[0].asDouble) }
        .filter { (store, km) -> km <= store.num("radiusKm")!! }.minByOrNull { it.second }?.first
}

/** The store that serves the request and its active products, for the other areas' paths (ProductRoutes). */
internal fun StandInServer.servingStore(call: StandInServer.Call): JsonObject? = storeFor(call)
internal fun StandInServer.catalogueOf(store: JsonObject?): List<JsonObject> = storeProducts(store)

private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 2 * 6371 * asin(sqrt(a))
}
