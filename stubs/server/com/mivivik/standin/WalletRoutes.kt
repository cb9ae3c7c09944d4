// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the wallet, magic coins, schemes and gifts, referral rules and offers.
// Each user's wallet and coin ledgers start from seed-wallet.json (by user id; empty for others) and
// change as the user redeems coins; a user who signed up with a referral code gets the sign-up
// bonus of the referral rules in their wallet. Schemes, gifts and referral rules come from the seed.
// Offers (GET user/offers) are served by HomeRoutes.kt with the coupons.
package com.mivivik.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.TimeZone
import java.util.WeakHashMap

/** What the wallet paths keep. Ledger entries are maps in the shape the app reads. */
class WalletState(private val seed: JsonObject) {
    /** User id → wallet entries: description, amount, createdAt (millis), type ("received" or "sent"). */
    val wallets = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** User id → coin entries: totalCoins, createdAt (millis), isCredited, orderId. */
    val coins = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** Ordered gifts, one row per gift line, with the order's id, the user and the delivery address. */
    val giftOrders = ArrayList<MutableMap<String, Any?>>()
    /** Users whose referral sign-up bonus is in their wallet. */
    val referralBonusPaid = HashSet<String>()

    private fun seeded(key: String, userId: String): MutableList<MutableMap<String, Any?>> =
        (seed.getAsJsonObject(key)?.getAsJsonArray(userId) ?: JsonArray()).map { e ->
            e.asJsonObject.entrySet().associateTo(LinkedHashMap<String, Any?>()) { (k, v) ->
                k to if (v.asJsonPrimitive.isNumber) v.asLong else if (v.asJsonPrimitive.isBoolean) v.asBoolean else v.asString
            }
        }.toMutableList()

    fun wallet(userId: String) = wallets.getOrPut(userId) { seeded("walletLedgers", userId) }
    fun coins(userId: String) = coins.getOrPut(userId) { seeded("coinLedgers", userId) }

    fun walletBalance(userId: String): Double =
        wallet(userId).sumOf { (it["amount"] as Number).toDouble() * if (it["type"] == "received") 1 else -1 }

    fun coinsAvailable(userId: String): Long = coins(userId).sumOf { (it["totalCoins"] as Number).toLong() * if (it["isCredited"] == true) 1 else -1 }
    fun coinsRedeemed(userId: String): Long = coins(userId).filter { it["isCredited"] != true }.sumOf { (it["totalCoins"] as Number).toLong() }
}

private val walletStates = WeakHashMap<StandInServer, WalletState>()

/** The wallet area's state of this server (the cart's checkout reads walletBalance from it). */
val StandInServer.wallet: WalletState
    get() = synchronized(walletStates) { walletStates.getOrPut(this) { WalletState(seed) } }

/** The distinct months (newest first) of a ledger's entries, as {month (1-12), year}. */
private fun months(entries: List<Map<String, Any?>>): List<Map<String, Int>> =
    entries.map { monthOf(it["createdAt"] as Number) }.distinct().sortedByDescending { it["year"]!! * 12 + it["month"]!! }

private fun monthOf(millis: Number): Map<String, Int> {
    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis.toLong() }
    return mapOf("month" to c[Calendar.MONTH] + 1, "year" to c[Calendar.YEAR])
}

/** One page holding a month's entries, newest first, in the shape of WalletListResponse / MegaCoinListResponse. */
private fun monthPage(entries: List<Map<String, Any?>>, call: StandInServer.Call): Map<String, Any?> {
    val wanted = mapOf("month" to call.params["month"]?.toIntOrNull(), "year" to call.params["year"]?.toIntOrNull())
    val rows = entries.filter { monthOf(it["createdAt"] as Number) == wanted }.sortedByDescending { (it["createdAt"] as Number).toLong() }
    return mapOf("data" to rows, "total" to rows.size, "filterCount" to rows.size, "pageNo" to 1, "limit" to rows.size, "totalPage" to 1, "nextHit" to 0)
}

internal fun StandInServer.walletRoutes() {
    val expired = "Your login session has been expired."
    val gifts = { seed.getAsJsonArray("gifts") ?: JsonArray() }
    val rules = { seed.getAsJsonObject("referralRules") ?: JsonObject() }

    /** The user's wallet, with the referral sign-up bonus added once they signed up with a friend's code. */
    fun walletOf(userId: String): MutableList<MutableMap<String, Any?>> {
        val ledger = wallet.wallet(userId)
        val referrer = referrals[userId]
        if (referrer != null && wallet.referralBonusPaid.add(userId)) ledger.add(mutableMapOf(
            "description" to "Sign-up bonus for joining with ${users[referrer]?.get("name") ?: "a friend"}'s referral code",
            "amount" to (rules()["signUpRefereeAmount"]?.asLong ?: 0L), "createdAt" to System.currentTimeMillis(), "type" to "received"))
        return ledger
    }

    // The balance and its months; with totalPrice (the cart's checkout) also how much of it that order may use.
    route("GET", "wallet") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val ledger = walletOf(userId)
        val balance = wallet.walletBalance(userId)
        val percent = seed.getAsJsonObject("walletRules")?.get("maxUsePercent")?.asDouble ?: 100.0
        val usable = call.params["totalPrice"]?.toDoubleOrNull()?.let { minOf(balance, it * percent / 100) } ?: balance
        ok(mapOf("wallet" to balance, "usableVePoints" to maxOf(0.0, usable), "walletDetails" to months(ledger)))
    }
    route("GET", "wallet/list") { call ->
        ok(monthPage(walletOf(call.userId ?: return@route fail(423, expired)), call))
    }

    // Both coin calls (hitUserMagicCoin and hitCoinApi) read this answer.
    route("GET", "coins") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        ok(mapOf("coinAvailable" to wallet.coinsAvailable(userId), "coinRedeemed" to wallet.coinsRedeemed(userId),
            "coinWalletDetails" to months(wallet.coins(userId))))
    }
    route("GET", "coin/transactions") { call ->
        ok(monthPage(wallet.coins(call.userId ?: return@route fail(423, expired)), call))
    }

    // The scheme that runs in the store (a scheme without storeIds runs in every store).
    route("GET", "schemes") { call ->
        val storeId = call.params["storeId"].orEmpty()
        val scheme = (seed.getAsJsonArray("schemes") ?: JsonArray()).map { it.asJsonObject }.firstOrNull { s ->
            s["status"]?.asBoolean == true && s.getAsJsonArray("storeIds").let { ids -> ids.size() == 0 || ids.any { it.asString == storeId } }
        } ?: return@route fail(404, "No loyalty scheme runs in this store yet")
        ok(scheme.deepCopy().apply { add("schemeRule", JsonObject().apply { addProperty("schemeId", scheme["schemeId"].asString) }) })
    }
    route("GET", "gift") { call ->
        val schemeId = call.params["schemeId"]?.takeIf { it.isNotEmpty() && it != "null" } ?: return@route fail(400, "schemeId is required")
        ok(mapOf("giftList" to gifts().filter { it.asJsonObject["schemeId"].asString == schemeId }))
    }

    // Redeems coins for gifts: the price is the gifts' coin prices times their quantities, and the
    // order is refused when the user's coins are short.
    route("POST", "gift/order") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val body = call.body?.takeIf { it.isJsonObject }?.asJsonObject ?: return@route fail(400, "Please select a gift")
        val lines = (body.getAsJsonArray("giftItems") ?: JsonArray()).map { it.asJsonObject }.filter { (it["quantity"]?.asInt ?: 0) > 0 }
        if (lines.isEmpty()) return@route fail(400, "Please select a gift")
        val picked = lines.map { line ->
            (gifts().map { it.asJsonObject }.firstOrNull { it["_id"].asString == line["giftId"]?.asString }
                ?: return@route fail(400, "This gift is no longer available")) to line["quantity"].asInt
        }
        if (listOf("houseNo", "address", "city", "pincode").any { call.params[it].isNullOrBlank() }) return@route fail(400, "Please give the delivery address")
        val price = picked.sumOf { (gift, quantity) -> gift["coinPrice"].asLong * quantity }
        val available = wallet.coinsAvailable(userId)
        if (price > available) return@route fail(400, "You have $available coins; these gifts need $price")
        val orderId = "GO%04d".format(wallet.giftOrders.map { it["giftOrderId"] }.distinct().size + 1)
        val now = System.currentTimeMillis()
        picked.forEachIndexed { i, (gift, quantity) ->
            wallet.giftOrders.add(linkedMapOf(
                "_id" to "$orderId-${i + 1}", "giftOrderId" to orderId, "giftId" to gift["_id"].asString, "userId" to userId,
                "schemeId" to gift["schemeId"].asString, "name" to gift["name"].asString, "description" to gift["description"].asString,
                "images" to gift.getAsJsonArray("images").map { it.asString }, "coinPrice" to gift["coinPrice"].asInt,
                "quantity" to quantity, "totalPrice" to gift["coinPrice"].asInt * quantity, "status" to "placed",
                "houseNo" to call.params["houseNo"], "address" to call.params["address"], "city" to call.params["city"],
                "pincode" to call.params["pincode"], "storeId" to call.params["storeId"], "mobileNo" to users[userId]?.get("mobileNo"),
                "isOrderUpdated" to false, "createdAt" to now))
        }
        wallet.coins(userId).add(mutableMapOf("totalCoins" to price, "createdAt" to now, "isCredited" to false, "orderId" to orderId))
        ok(mapOf("giftOrderId" to orderId), "Your gift order $orderId is placed")
    }
    route("GET", "user/order/gift") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        ok(mapOf("userGiftList" to wallet.giftOrders.filter { it["userId"] == userId }.sortedByDescending { it["createdAt"] as Long }))
    }
    // A new delivery address for one ordered gift (the app sends the gift row's _id as giftId).
    route("PATCH", "gift/order") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val row = wallet.giftOrders.firstOrNull { it["userId"] == userId && it["_id"] == call.params["giftId"] }
            ?: return@route fail(404, "No such gift order")
        if (row["status"] == "delivered") return@route fail(400, "This gift is already delivered")
        if (listOf("houseNo", "streetArea", "state", "pincode").any { call.params[it].isNullOrBlank() }) return@route fail(400, "Please give the whole address")
        row["houseNo"] = call.params["houseNo"]
        row["address"] = call.params["streetArea"]
        row["city"] = call.params["state"]
        row["pincode"] = call.params["pincode"]
        row["isOrderUpdated"] = true
        ok(row, "Address updated")
    }

    // The referral rules, with the user's own code to share (none for a guest).
    route("GET", "user/referralRule/list") { call ->
        ok(rules().deepCopy().apply { addProperty("referralCode", call.userId?.let { users[it]?.get("referralCode") as String? }) })
    }
}
