// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the cart (the user's cart rows, prices, coupons, minimum cart value, delivery charges, slots).
// Combo offers and the coupon list are served by HomeRoutes.kt, the wallet balance at checkout by WalletRoutes.kt.
// Prices come from the catalogue (seed-home.json: products, combo offers, coupons, delivery slot
// groups); the cart's own rules (minimum cart value, delivery charges, corporate codes, slot
// cut-off) from seed-cart.json.
package com.mivivik.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.Calendar
import kotlin.math.min

/** The server's clock (common/timestamp), which slot availability is told from (a test may fix it to a time of day). */
var slotClock: () -> Long = { System.currentTimeMillis() }

internal fun StandInServer.cartRoutes() {
    route("POST", "cart") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to use the cart.")
        // A body with "cart" replaces the user's cart; an empty body only reads it.
        val sent = call.body?.takeIf { it.isJsonObject }?.asJsonObject?.get("cart")
        if (sent != null && sent.isJsonArray) carts[userId] = sent.asJsonArray.map { priced(it.obj.deepCopy()) }.toMutableList()
        val groups = seed.getAsJsonObject("deliverySlots").getAsJsonArray("groups").map { it.obj }
        val rows = (carts[userId] ?: mutableListOf()).map { row ->
            row.deepCopy().apply {
                val product = product(row.str("productId")?.removePrefix("Combo-"))
                addProperty("userId", userId)
                addProperty("status", product?.str("status") ?: "inactive")
                addProperty("storeAvailble", product != null)
                addProperty("availbleInStock", product != null && product.num("quantity")!! >= product.num("threshold")!!)
                if (row.str("productType") != "comboOffer") product?.let { addProperty("maxPacketCount", it.num("maxPacketCount")!!.toInt()) }
                // The product's delivery group: the seed's slot group that carries its category.
                groups.firstOrNull { group -> group.arr("categoryIds").any { it.asString == product?.str("categoryId") } }?.let { group ->
                    addProperty("groupId", group.str("_id")); addProperty("groupName", group.str("groupName"))
                    addProperty("groupStartDay", group.num("groupStartDay")!!.toInt()); addProperty("groupEndDay", group.num("groupEndDay")!!.toInt())
                }
            }
        }
        ok(mapOf("cart" to rows))
    }
    route("GET", "user/apply/coupons") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to apply a coupon.")
        // A store coupon or a corporate code (seed-cart.json), which holds in every store.
        val coupon = couponById(call.params["offerId"])
            ?: return@route ok(mapOf("valid" to false), "This coupon does not exist.")
        val rows = carts[userId].orEmpty()
        val total = rows.sumOf { lineTotal(it) }
        val problem = couponProblem(coupon, userId, total, rows.firstOrNull()?.str("storeId")?.takeIf { coupon in list("coupons") })
        if (problem != null) return@route ok(mapOf("valid" to false, "offerId" to coupon.str("_id")), problem)
        ok(mapOf("valid" to true, "discount" to discount(coupon, total), "offerId" to coupon.str("_id")), "Coupon applied")
    }
    route("GET", "user/offers/apply") { call ->
        val userId = call.userId ?: return@route fail(401, "Please log in to apply a coupon.")
        val code = call.params["couponCode"].orEmpty()
        val coupon = list("corporateCoupons").map { it.obj }.firstOrNull { it.str("couponCode").equals(code, ignoreCase = true) }
            ?: return@route ok(mapOf("valid" to false), "$code is not a valid coupon code.")
        val price = call.params["price"]?.toDoubleOrNull() ?: 0.0
        val problem = couponProblem(coupon, userId, price, null)
        if (problem != null) return@route ok(mapOf("valid" to false, "offerId" to coupon.str("_id")), problem)
        ok(mapOf("valid" to true, "discount" to discount(coupon, price), "offerId" to coupon.str("_id")), "Coupon $code applied")
    }
    route("GET", "user/pincode/service/check/details") { call ->
        // A pincode without its own rule has no minimum (data is null).
        val rule = list("minimumCartValues").map { it.obj }.firstOrNull { it.str("pincode") == call.params["pincode"] }
        ok(rule?.let { mapOf("_id" to "min-${it.str("pincode")}", "pincode" to it.num("pincode")!!.toInt(), "status" to true,
            "minCartDeliveryValue" to it.num("minCartDeliveryValue")!!.toInt(), "isCOD" to (it.get("isCOD")?.asBoolean ?: true)) })
    }
    route("GET", "deliveryCharges") { call ->
        if (!served(call.params["pincode"])) return@route fail(400, "We don't deliver to this pincode yet.")
        val rule = seed.getAsJsonObject("deliveryCharges")
        val price = call.params["price"]?.toDoubleOrNull() ?: 0.0
        val amount = if (price >= rule.num("freeFrom")!!) 0.0 else rule.num("amount")!!
        ok(mapOf("amount" to amount, "gstPercentage" to rule.num("gstPercentage")))
    }
    route("GET", "slots/availibilty/check") { call ->
        if (!served(call.params["pincode"])) return@route fail(400, "We don't deliver to this pincode yet.")
        val slotSeed = seed.getAsJsonObject("deliverySlots")
        val type = call.params["type"].orEmpty()
        val groups = slotSeed.getAsJsonArray("groups").map { it.obj }.filter { type.isEmpty() || it.str("groupName") == type }
        if (groups.isEmpty()) return@route fail(400, "No such delivery type: $type")
        val now = slotClock()
        val cutoff = seed.getAsJsonObject("slotRules").num("cutoffMinutes")!!.toLong() * 60_000
        val today = Calendar.getInstance().apply { timeInMillis = now; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The day asked for (day, zero-based month, year), if any.
        val asked = call.params["day"]?.toIntOrNull()?.let { (today.clone() as Calendar).apply { set(call.params["year"]!!.toInt(), call.params["month"]!!.toInt(), it) } }
        // The seed's slots on a day: open if the day is one of days first..last and the slot starts after the cutoff.
        fun slotsOn(day: Calendar, first: Int, last: Int) = slotSeed.getAsJsonArray("slots").map { it.obj }.map { slot ->
            val offset = ((day.timeInMillis - today.timeInMillis) / 86_400_000L).toInt()
            val (h, m) = slot.str("startTime")!!.split(":").map { it.toInt() }
            val start = day.timeInMillis + (h * 60L + m) * 60_000
            mapOf("slotId" to slot.str("slotId"), "startTime" to slot.str("startTime"), "endTime" to slot.str("endTime"),
                "enable" to (slot.get("enable").asBoolean && offset in first..last && start >= now + cutoff))
        }
        val days = groups.map { it.num("groupStartDay")!!.toInt() to it.num("groupEndDay")!!.toInt() }
        ok(mapOf("groups" to groups.mapIndexed { i, group ->
            val (first, last) = days[i]
            val day = asked?.takeIf { type.isNotEmpty() } ?: (today.clone() as Calendar).apply { add(Calendar.DATE, first) }
            mapOf("_id" to group.str("_id"), "groupName" to group.str("groupName"), "title" to group.str("title"),
                "groupStartDay" to first, "groupEndDay" to last, "slots" to slotsOn(day, first, last))
        },
            // Without a delivery type (a hawker's scheduled visit), the asked day's slots, open on any group's days.
            "slots" to asked?.takeIf { type.isEmpty() }?.let { slotsOn(it, days.minOf { d -> d.first }, days.maxOf { d -> d.second }) }))
    }
}


private fun StandInServer.served(pincode: String?): Boolean =
    list("stores").any { store -> store.obj.arr("pincodes").any { it.asString == pincode } }

/**
 * A sent cart row with the catalogue's prices: a product's price and offer, or for a combo
 * offer's row (productType comboOffer) an equal share of the offer's price, as the app splits it.
 */
private fun StandInServer.priced(row: JsonObject): JsonObject = row.apply {
    if (str("productType") == "comboOffer") {
        val offer = list("comboOffers").map { it.obj }.firstOrNull { it.str("_id") == str("comboOfferId") } ?: return@apply
        val share = offer.num("price")!! / offer.arr("offerProducts").size()
        addProperty("price", share); addProperty("offerPrice", share); addProperty("offerDiscount", share)
    } else {
        val product = product(str("productId")) ?: return@apply
        addProperty("price", product.num("price")); addProperty("priceType", product.str("priceType"))
        addProperty("offerPrice", product.num("offerPrice")); addProperty("offerDiscount", product.num("offerDiscount"))
    }
}

/** What a row costs, as the app adds it up: pack price × packets, less the offer discount (a combo row: its share). */
private fun lineTotal(row: JsonObject): Double {
    val packets = row.num("packetNo") ?: 0.0
    if (row.str("productType") == "comboOffer") return (row.num("offerPrice") ?: 0.0) * packets
    val price = row.num("price") ?: 0.0
    val size = row.num("packetSize") ?: 1.0
    val pack = when {
        row.str("priceType").equals("Kg", true) && row.str("cartPriceType").equals("Gm", true) -> price * size / 1000
        row.str("priceType").equals("Gm", true) && row.str("cartPriceType").equals("Kg", true) -> price * 1000 / size
        else -> price * size
    }
    return pack * packets * (1 - (row.num("offerDiscount") ?: 0.0) / 100)
}

/** Why the coupon can't be used on this amount (null when it can). */
private fun StandInServer.couponProblem(coupon: JsonObject, userId: String, amount: Double, storeId: String?): String? {
    val now = System.currentTimeMillis().toDouble()
    val used = timesUsed(coupon, userId)
    return when {
        coupon.str("status") != "active" || now < (coupon.num("startDate") ?: 0.0) || now > (coupon.num("endDate") ?: 0.0) -> "This coupon has expired."
        storeId != null && coupon.arr("storeIds").none { it.asString == storeId } -> "This coupon is not valid in your area."
        amount < (coupon.num("minAmount") ?: 0.0) -> "Add items worth \u20B9${"%.0f".format((coupon.num("minAmount") ?: 0.0) - amount)} more to use this coupon."
        used >= (coupon.num("userCodeLimit") ?: 1.0) -> "You have already used this coupon."
        else -> null
    }
}

/** The store coupon or corporate code with this id. */
internal fun StandInServer.couponById(id: String?): JsonObject? =
    (list("coupons") + list("corporateCoupons")).map { it.obj }.firstOrNull { it.str("_id") == id }

/** How often the user has used the coupon: the seed's usedBy, and each placed order (grpId) that took it (offerId). */
internal fun StandInServer.timesUsed(coupon: JsonObject, userId: String?): Int =
    coupon.arr("usedBy").count { it.isJsonPrimitive && it.asString == userId } +
        orders.filter { it.str("userId") == userId && it.str("offerId") == coupon.str("_id") }.distinctBy { it.str("grpId") }.size

/** The coupon's discount on the amount: a percentage up to maxDiscount, or a flat sum. */
private fun discount(coupon: JsonObject, amount: Double): Double =
    if (coupon.str("discountType") == "percentage") min(amount * coupon.num("discount")!! / 100, coupon.num("maxDiscount") ?: Double.MAX_VALUE)
    else min(coupon.num("discount")!!, amount)
