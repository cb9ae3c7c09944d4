// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the hawkers (listing, search, detail, preferred hawkers, requests, QR scan).
// Hawkers come from seed-hawker.json ("hawkers", each with the code on its cart's QR sticker). A user's
// hawker requests are the Firestore stand-in's "requests" documents, which the app writes and the hawker's
// side moves on, as the real server shares them; a QR scan adds one there for the scanned hawker.
package com.mivivik.standin

import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject

/** Customers a seed hawker has served: the seed's count and each visit settled since. */
internal fun StandInServer.customersServed(hawkerId: String?): Int? {
    val h = seed.getAsJsonArray("hawkers")?.map { it.asJsonObject }?.firstOrNull { it["_id"].asString == hawkerId } ?: return null
    return h["customerServed"].asInt + FirebaseFirestore.getInstance().collection("requests").whereEqualTo("hawkerId", hawkerId).get().result
        .count { setOf<Any?>("completed", "paymentSuccess", "delivered").contains(it.data["status"]) }
}

/** The user's hawker requests, newest first, in the shape of the app's MyOrderListResponseData (hawkerId empty until a hawker takes one). */
internal fun StandInServer.hawkerRequests(userId: String): List<Map<String, Any?>> =
    FirebaseFirestore.getInstance().collection("requests").whereEqualTo("userId", userId).get().result
        .map { doc ->
            val d = doc.data
            mapOf("_id" to doc.id, "requestId" to doc.id, "orderId" to d["orderId"], "hawkerId" to (d["hawkerId"] ?: ""),
                "requestType" to d["requestType"], "productType" to d["productType"], "status" to d["status"],
                "scheduleTime" to d["scheduleTime"], "createdAt" to d["createdAt"]?.toString(),
                "latitude" to d["latitude"]?.toString(), "longitude" to d["longitude"]?.toString(),
                "paymentMode" to d["paymentMode"], "atDoorStep" to (d["atDoorStep"] == true),
                "customerServed" to customersServed(d["hawkerId"] as String?))
        }.sortedByDescending { (it["createdAt"] as String?)?.toLongOrNull() ?: 0L }

internal fun StandInServer.hawkerRoutes() {
    fun hawkers(): List<JsonObject> = seed.getAsJsonArray("hawkers")?.map { it.asJsonObject }.orEmpty()
    fun hawker(id: String?) = hawkers().firstOrNull { it["_id"].asString == id }
    fun preferred(userId: String?) = userId?.let { preferredHawkers.getOrPut(it) { LinkedHashSet() } } ?: mutableSetOf()

    // A row of the search and preferred lists (HawkerSearchResponse).
    fun row(h: JsonObject, userId: String?) = mapOf(
        "hawkerId" to h["_id"].asString, "storeId" to h["storeId"].asString, "name" to h["name"].asString,
        "storeName" to h["storeName"].asString, "profilePicture" to h["profilePicture"].asString,
        "vehicleName" to h["vehicleName"].asString, "vehicleNo" to h["vehicleNo"].asString,
        "productType" to h["productType"].asString, "rating" to h["rating"].asFloat,
        "isPreffered" to (h["_id"].asString in preferred(userId)))

    // The hawker's page (HawkerDetailData).
    fun detail(h: JsonObject, userId: String?) = mapOf(
        "_id" to h["_id"].asString, "name" to h["name"].asString, "vehicleName" to h["vehicleName"].asString,
        "vehicleNo" to h["vehicleNo"].asString, "rating" to h["rating"].asFloat, "profilePicture" to h["profilePicture"].asString,
        "customerServed" to customersServed(h["_id"].asString), "products" to h["products"], "isPreffered" to (h["_id"].asString in preferred(userId)))

    fun notLoggedIn() = fail(423, "Your login session has been expired.")

    route("GET", "hawker/search") { call ->
        val text = call.params["search"].orEmpty().trim()
        val found = hawkers().filter { h ->
            text.isNotEmpty() && listOf("name", "storeName", "vehicleNo", "mobileNo").any { h[it].asString.contains(text, ignoreCase = true) }
        }
        ok(mapOf("prefferedHawker" to found.map { row(it, call.userId) }))
    }
    // The hawkers of a store (all without storeId), as HawkerListResponse (the app defines the call but makes none).
    route("GET", "user/hawker-list") { call ->
        val storeId = call.params["storeId"]
        ok(hawkers().filter { storeId.isNullOrEmpty() || it["storeId"].asString == storeId }.map { h ->
            mapOf("_id" to h["_id"].asString, "id" to h["_id"].asString, "employeeId" to h["qrCode"].asString, "name" to h["name"].asString,
                "mobileNo" to h["mobileNo"].asString, "countryCode" to h["countryCode"].asString, "storeId" to h["storeId"].asString,
                "status" to "active", "profilePicture" to h["profilePicture"].asString,
                "currentAddress" to mapOf("type" to "Point", "coordinates" to h["coordinates"]))
        })
    }
    route("GET", "hawker") { call ->
        // An unknown hawker comes back without an id, which the app reads as "not available".
        val h = hawker(call.params["id"]) ?: return@route ok(emptyMap<String, Any>(), "Hawker not found")
        ok(detail(h, call.userId ?: call.params["userId"]))
    }
    route("GET", "user/preffered-hawker") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        ok(mapOf("prefferedHawker" to preferred(userId).mapNotNull { hawker(it) }.map { row(it, userId) }))
    }
    route("PUT", "user/preffered-hawker") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val h = hawker(call.params["hawkerId"]) ?: return@route fail(404, "Hawker not found")
        preferred(userId).add(h["_id"].asString)
        ok(detail(h, userId), "${h["name"].asString.replaceFirstChar { it.uppercase() }} is now one of your preferred Cart Capts.")
    }
    route("DELETE", "user/preffered-hawker") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val h = hawker(call.params["hawkerId"]) ?: return@route fail(404, "Hawker not found")
        if (!preferred(userId).remove(h["_id"].asString)) return@route fail(400, "This Cart Capt. is not in your preferred list")
        ok(detail(h, userId), "${h["name"].asString.replaceFirstChar { it.uppercase() }} was removed from your preferred Cart Capts.")
    }
    route("GET", "user/requests") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        ok(mapOf("requests" to hawkerRequests(userId)))
    }
    route("POST", "user/request/sacn-qr") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val code = call.params["employeeId"].orEmpty().trim()
        // The app reads a refusal from the body's statusCode (an HTTP error would go unshown).
        val h = hawkers().firstOrNull { it["qrCode"].asString.equals(code, ignoreCase = true) }
            ?: return@route StandInServer.Answer(200, mapOf("statusCode" to 404,
                "message" to "This QR code does not belong to a Mivivik Cart Capt. Please scan the code on the cart."))
        val user = users[userId]
        val address = addresses[userId]?.firstOrNull { it["defaultAddress"] == true }
        val point = address?.get("coordinates") as? List<*>
        val request = mapOf("userId" to userId, "name" to user?.get("name"), "mobileNo" to user?.get("mobileNo"),
            "hawkerId" to h["_id"].asString, "requestType" to "requestNow", "productType" to h["productType"].asString,
            "scheduleTime" to 0L, "status" to "pending", "createdAt" to System.currentTimeMillis(),
            "address" to listOfNotNull(address?.get("houseNo"), address?.get("address")).joinToString(", "),
            "longitude" to point?.getOrNull(0), "latitude" to point?.getOrNull(1))
        FirebaseFirestore.getInstance().collection("requests").add(request)
        ok(emptyMap<String, Any>(), "Your request has been sent to ${h["name"].asString.replaceFirstChar { it.uppercase() }}.")
    }
}
