// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of placing an order and paying (orders from the cart, payments and payment modes) and the order summaries.
// POST user/order turns the sent cart into one order per delivery group (all of one placing share a
// grpId), priced from the catalogue (seed-home.json): items, product offers, the coupon (offerId),
// the wallet amount used and the delivery charge. Each stored order (StandInServer.orders) has the
// fields of the app's MyOrderSummaryResponse under its JSON names (_id, orderId, grpId, requestId,
// status, paymentStatus, paymentMode, totalPrice, updatedTotalPrice, deliveryProducts, ...) plus
// createdAt (millis), products (the sent cart rows), the amounts (mrp, productDiscount,
// couponDiscount) and payments (every payment report). Paytm's checksum, the payment reports and the
// payment-mode change update those orders; the summaries are computed from them.
package com.mivivik.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

internal fun StandInServer.paymentRoutes() {
    route("POST", "user/order") { call ->
        val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
        val body = call.body?.takeIf { it.isJsonObject }?.asJsonObject ?: return@route fail(400, "The order is empty.")
        val lines = body.arr("deliveryProducts").map { it.asJsonObject }
        if (lines.isEmpty()) return@route fail(400, "Your cart is empty.")
        // Each line as the catalogue has it now: stock and price. An out-of-stock line refuses the
        // whole order with the app's own 403 (in the body), listing every line with its stock flag.
        val priced = lines.map { line -> line to catalogueLine(line) }
        if (priced.any { it.second == null }) {
            val products = priced.map { (line, known) -> line.deepCopy().apply { addProperty("availbleInStock", known != null) } }
            return@route StandInServer.Answer(200, mapOf("statusCode" to 403,
                "message" to "Some products in your cart are out of stock.", "data" to mapOf("deliveryProducts" to products)))
        }
        val mrp = priced.sumOf { it.second!!.first }
        val productDiscount = priced.sumOf { it.second!!.second }
        val coupon = couponById(body.str("offerId"))
        val couponDiscount = coupon?.let { couponDiscount(it, mrp - productDiscount) } ?: 0.0
        // Wallet points: at most the user's balance (WalletRoutes' ledger), which pays for them below.
        val ledger = this@paymentRoutes.wallet
        val wallet = minOf(body.num("totalWallet") ?: 0.0, mrp - productDiscount - couponDiscount, ledger.walletBalance(userId))
        val delivery = body.getAsJsonObject("deliveryCharges")?.num("amount") ?: 0.0
        val total = mrp - productDiscount - couponDiscount - wallet + delivery
        // The app rounds its amount to whole rupees; any other difference is a price change that
        // the user has to agree to (the app's 409 and price-difference dialog).
        val sent = body.num("totalPrice") ?: 0.0
        if (Math.abs(sent - total) > 1.0 && body.get("isAgree")?.asBoolean != true) {
            return@route fail(409, "The prices in your cart have changed: the order now comes to \u20B9${"%.2f".format(total)}. Please review your cart.")
        }
        val now = System.currentTimeMillis()
        val grpId = "GRP" + (now % 100000000)
        val schedule = body.arr("schedule").map { it.asJsonObject }
        val groups = lines.groupBy { it.str("groupId") ?: "" }
        val placed = groups.entries.mapIndexed { index, (groupId, rows) ->
            val slot = schedule.firstOrNull { it.str("groupId") == groupId } ?: schedule.firstOrNull()
            val mine = priced.filter { line -> rows.any { it === line.first } }
            val itemsMrp = mine.sumOf { it.second!!.first }
            val itemsOff = mine.sumOf { it.second!!.second }
            // The cart-wide amounts (coupon, wallet, delivery) go on the group's first order.
            val first = index == 0
            val orderTotal = itemsMrp - itemsOff - (if (first) couponDiscount + wallet - delivery else 0.0)
            val number = orders.size + 1 + index
            JsonObject().apply {
                addProperty("_id", UUID.randomUUID().toString())
                addProperty("orderId", "MV" + (100000 + number))
                addProperty("grpId", grpId)
                addProperty("requestId", "req-" + UUID.randomUUID())
                addProperty("userId", userId)
                addProperty("createdAt", now)
                addProperty("created", now)
                addProperty("orderCreated", now)
                addProperty("requestType", body.str("requestType"))
                addProperty("orderType", body.str("orderType"))
                addProperty("status", "pending")
                addProperty("paymentStatus", "pending")
                addProperty("paymentMode", body.str("paymentMode"))
                addProperty("storeId", rows.first().str("storeId"))
                for (key in listOf("name", "mobileNo", "countryCode", "houseNo", "address", "landmark", "city", "state", "pincode", "offerId", "comboOfferId"))
                    body.get(key)?.takeIf { !it.isJsonNull }?.let { add(key, it) }
                body.get("userLocation")?.takeIf { it.isJsonArray }?.let { add("userLocation", it) }
                slot?.str("scheduleTime")?.toLongOrNull()?.let { addProperty("scheduleTime", it) }
                slot?.str("scheduleEndTime")?.toLongOrNull()?.let { addProperty("scheduleEndTime", it) }
                coupon?.takeIf { first }?.let { add("offerDetail", it) }
                add("products", JsonArray().apply { rows.forEach { add(it.deepCopy()) } })
                add("deliveryProducts", JsonArray().apply {
                    mine.forEach { (line, price) -> add(line.deepCopy().apply {
                        addProperty("availbleInStock", true)
                        addProperty("productStatus", "pending")
                        addProperty("productPrice", price!!.first - price.second)
                        // The catalogue's unit prices, which the amounts were computed from; offerPrice is
                        // the unit price paid (sellingPrice).
                        catalogueProduct(line.str("productId"))?.let { product ->
                            for (key in listOf("price", "offerDiscount")) add(key, product.get(key))
                            addProperty("offerPrice", sellingPrice(product))
                        }
                    }) }
                })
                addProperty("mrp", itemsMrp)
                addProperty("productDiscount", itemsOff)
                addProperty("couponDiscount", if (first) couponDiscount else 0.0)
                addProperty("totalDiscount", itemsOff + if (first) couponDiscount else 0.0)
                addProperty("totalWallet", if (first) wallet else 0.0)
                addProperty("updatedTotalWallet", if (first) wallet else 0.0)
                // No carry bags are sold: each order has a bag with count 0.
                add("bag", JsonObject().apply { addProperty("count", 0); addProperty("amount", 0.0) })
                add("deliveryCharges", JsonObject().apply {
                    addProperty("amount", if (first) delivery else 0.0)
                    addProperty("gstPercentage", body.getAsJsonObject("deliveryCharges")?.num("gstPercentage") ?: 0.0)
                })
                addProperty("totalPrice", orderTotal)
                addProperty("updatedTotalPrice", orderTotal)
                addProperty("subTotalPrice", 0.0)
                addProperty("totalRefund", 0.0)
                addProperty("isOrderUpdated", false)
                addProperty("userRate", 0.0)
                addProperty("itemRate", 0.0)
                addProperty("userFeedback", "")
                addProperty("itemFeedback", "")
                add("payments", JsonArray())
            }
        }
        orders.addAll(placed)
        carts.remove(userId)
        if (wallet > 0) ledger.wallet(userId).add(mutableMapOf("description" to "Paid for order ${placed.first().str("orderId")}",
            "amount" to wallet, "createdAt" to now, "type" to "sent"))
        // Nothing is left to pay (wallet and coupon cover it): the order is paid with VeCash.
        if (total <= 0.0) placed.forEach { it.addProperty("paymentStatus", "success"); it.addProperty("paymentMode", "VeCash") }
        ok(groupSummary(placed), "Order placed")
    }
    route("POST", "user/paytm/checksum") { call ->
        val mine = ordersOf(call) ?: return@route fail(423, "Your login session has been expired.")
        if (mine.isEmpty()) return@route fail(400, "No such order.")
        val amount = mine.sumOf { it.num("updatedTotalPrice") ?: 0.0 }
        val paytmOrderId = call.params["orderId"] ?: mine.first().str("orderId")!!
        mine.forEach { it.addProperty("paytmOrderId", paytmOrderId) }
        // The MID is a fixed value and TXN_TOKEN a random UUID made here, whereas Paytm's gateway
        // issues the transaction token itself for a merchant's real MID. These values only carry
        // the app through its checkout against this server.
        ok(mapOf("MID" to "YOUR_PAYTM_MID", "ORDER_ID" to paytmOrderId, "TXN_TOKEN" to UUID.randomUUID().toString(),
            "TXN_AMOUNT" to "%.2f".format(amount), "CUST_ID" to mine.first().str("userId"), "CHANNEL_ID" to "WAP",
            "WEBSITE" to "DEFAULT", "INDUSTRY_TYPE_ID" to "Retail",
            "CALLBACK_URL" to "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=$paytmOrderId"))
    }
    route("POST", "user/order/payment") { call ->
        val mine = ordersOf(call) ?: return@route fail(423, "Your login session has been expired.")
        if (mine.isEmpty()) return@route fail(400, "No such order.")
        // Paytm reports STATUS; Razorpay only a payment id (TXNID), which it gives only when paid.
        val status = call.params["STATUS"]
        val paid = !call.params["TXNID"].isNullOrEmpty() && (status == null || status == "TXN_SUCCESS")
        val report = JsonObject().apply {
            call.params.forEach { (key, value) -> addProperty(key, value) }
            addProperty("paid", paid)
            addProperty("at", System.currentTimeMillis())
        }
        mine.forEach { order ->
            order.getAsJsonArray("payments").add(report)
            call.params["paymentMode"]?.let { order.addProperty("paymentMode", it) }
            if (paid) {
                order.addProperty("paymentStatus", "success")
                order.addProperty("transectionId", call.params["TXNID"])
            }
        }
        ok(mapOf("orderSummary" to groupSummary(mine)), if (paid) "Payment successful" else "Payment not completed")
    }
    route("PUT", "user/order/payment-mode") { call ->
        val mine = ordersOf(call) ?: return@route fail(423, "Your login session has been expired.")
        if (mine.isEmpty()) return@route fail(400, "No such order.")
        val mode = call.params["paymentMode"] ?: return@route fail(400, "paymentMode is required")
        mine.forEach { it.addProperty("paymentMode", mode) }
        ok(mapOf("orderSummary" to groupSummary(mine)), "Payment mode updated")
    }
    route("GET", "user/group-order-summary") { call ->
        val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
        val id = call.params["groupId"]
        val mine = orders.filter { it.str("userId") == userId && (it.str("grpId") == id || it.str("orderId") == id) }
        if (mine.isEmpty()) return@route fail(400, "No such order.")
        ok(groupSummary(mine))
    }
    route("GET", "user/order-summary") { call ->
        val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
        val order = orders.firstOrNull { it.str("userId") == userId && it.str("requestId") == call.params["requestId"] }
            ?: return@route fail(400, "No such order.")
        // The order as first placed, when the store has updated it and kept the original.
        val original = order.getAsJsonObject("originalOrder")
        ok(if (call.params["isOriginalOrder"] == "true" && original != null) original else order)
    }
    route("PUT", "user/feedback") { call ->
        val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
        val order = orders.firstOrNull { it.str("userId") == userId && it.str("_id") == call.params["Id"] }
            ?: return@route fail(400, "No such order.")
        call.params["rate"]?.toDoubleOrNull()?.let { order.addProperty("userRate", it) }
        call.params["itemRate"]?.toDoubleOrNull()?.let { order.addProperty("itemRate", it) }
        call.params["feedback"]?.let { order.addProperty("userFeedback", it) }
        call.params["itemFeedback"]?.let { order.addProperty("itemFeedback", it) }
        ok(emptyMap<String, Any>(), "Thank you for your feedback")
    }
}

/** The caller's orders named by the body's Ids (order _ids), or null when nobody is logged in. */
private fun StandInServer.ordersOf(call: StandInServer.Call): List<JsonObject>? {
    val userId = call.userId ?: return null
    val ids = call.body?.takeIf { it.isJsonObject }?.asJsonObject?.arr("Ids")?.map { it.asString } ?: emptyList()
    return orders.filter { it.str("userId") == userId && it.str("_id") in ids }
}

/** A line's amount at catalogue prices and its product discount, or null when it is out of stock. */
private fun StandInServer.catalogueLine(line: JsonObject): Pair<Double, Double>? {
    val packets = line.num("packetNo") ?: 1.0
    val id = line.str("productId")
    if (line.str("productType") == "comboOffer") {
        val combo = seed.getAsJsonArray("comboOffers")?.map { it.asJsonObject }?.firstOrNull { it.str("_id") == id } ?: return null
        if (combo.arr("offerProducts").any { catalogueProduct(it.asJsonObject.str("productId")) == null }) return null
        return combo.num("price")!! * packets to 0.0
    }
    val product = catalogueProduct(id) ?: return null
    // The packet size in the product's price unit: grams of a per-kg price count in kg.
    val size = line.num("packetSize") ?: 1.0
    val quantity = packets * if (line.str("cartPriceType").equals("Gm", true) && product.str("priceType").equals("Kg", true)) size / 1000 else size
    val price = product.num("price")!!
    val off = price - sellingPrice(product)
    return price * quantity to off * quantity
}

/** An active product in stock (its quantity at least its threshold). */
private fun StandInServer.catalogueProduct(id: String?): JsonObject? =
    seed.getAsJsonArray("products")?.map { it.asJsonObject }?.firstOrNull {
        it.str("productId") == id && it.str("status") == "active" && it.num("quantity")!! >= it.num("threshold")!!
    }

private fun couponDiscount(coupon: JsonObject, amount: Double): Double {
    if (amount < (coupon.num("minAmount") ?: 0.0)) return 0.0
    val discount = coupon.num("discount") ?: 0.0
    val off = if (coupon.str("discountType") == "percentage") amount * discount / 100 else discount
    return minOf(off, coupon.num("maxDiscount") ?: off, amount)
}

/** The group summary the app reads (OrderSummeryNewModel): the orders and their summed amounts. */
private fun groupSummary(orders: List<JsonObject>): Map<String, Any> {
    val sum = { key: String -> orders.sumOf { it.num(key) ?: 0.0 } }
    val delivery = orders.sumOf { it.getAsJsonObject("deliveryCharges")?.num("amount") ?: 0.0 }
    return mapOf("result" to orders, "summaryCalculation" to mapOf(
        "totalPrice" to sum("totalPrice"), "totalUpdatedTotalPrice" to sum("updatedTotalPrice"),
        "totalProductDiscount" to sum("productDiscount"), "totalComboProductDiscount" to 0.0,
        "totalCouponDiscount" to sum("couponDiscount"), "totalComboOfferDiscount" to 0.0,
        "totalOverallTotalDiscount" to sum("totalDiscount"), "totalUpdatedTotalDiscount" to sum("totalDiscount"),
        "totalDeliveryCharges" to delivery, "totalWalletAmount" to sum("totalWallet"),
        "totalUpdatedTotalWallet" to sum("updatedTotalWallet"), "totalSubTotalPrice" to sum("subTotalPrice")))
}

