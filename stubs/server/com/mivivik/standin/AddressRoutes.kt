// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the address area
// (the user's delivery addresses, whether a pincode is served) and the two Google Places paths that
// the place search calls (the app points them here with the setting mivivik.places.url).
package com.mivivik.standin

import com.google.gson.JsonObject
import java.util.UUID

internal fun StandInServer.addressRoutes() {
    val required = listOf("houseNo", "address", "pincode", "mobileNo")

    fun notLoggedIn() = fail(423, "Your login session has been expired.")

    // The app sends each field as text; coordinates come as "[lng,lat]" and defaultAddress as "true"/"false".
    fun fill(address: MutableMap<String, Any?>, params: Map<String, String>) {
        for (key in listOf("address", "houseNo", "landmark", "city", "state", "mobileNo", "countryCode", "addressType")) {
            params[key]?.let { address[key] = it }
        }
        params["pincode"]?.toIntOrNull()?.let { address["pincode"] = it }
        params["coordinates"]?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
            ?.takeIf { it.size == 2 }?.let { address["coordinates"] = it }
        params["defaultAddress"]?.let { address["defaultAddress"] = it == "true" }
    }

    // Exactly one address is the default: the one just marked, else the first.
    fun keepOneDefault(list: MutableList<MutableMap<String, Any?>>, marked: MutableMap<String, Any?>?) {
        val chosen = marked?.takeIf { it["defaultAddress"] == true }
            ?: list.firstOrNull { it["defaultAddress"] == true } ?: list.firstOrNull()
        list.forEach { it["defaultAddress"] = it === chosen }
    }

    fun invalid(params: Map<String, String>): String? {
        required.firstOrNull { params[it].isNullOrBlank() || params[it] == "null" }?.let { return "$it is required" }
        if (!Regex("\\d{6}").matches(params["pincode"]!!)) return "pincode must have 6 digits"
        return null
    }

    // An address as the app reads it: its point also as latitude/longitude, which the edit form reads.
    fun withPoint(address: Map<String, Any?>): Map<String, Any?> {
        val point = address["coordinates"] as? List<*>
        return address + mapOf("longitude" to point?.getOrNull(0), "latitude" to point?.getOrNull(1))
    }

    route("GET", "address") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        ok(mapOf("address" to addresses[userId].orEmpty().map { withPoint(it) }))
    }
    route("POST", "address") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        invalid(call.params)?.let { return@route fail(400, it) }
        val list = addresses.getOrPut(userId) { ArrayList() }
        val address = mutableMapOf<String, Any?>("_id" to UUID.randomUUID().toString(), "type" to "Point")
        fill(address, call.params)
        list.add(address)
        keepOneDefault(list, address)
        ok(withPoint(address), "Address added successfully")
    }
    route("PUT", "address") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val address = addresses[userId]?.firstOrNull { it["_id"] == call.params["addressId"] }
            ?: return@route fail(404, "Address not found")
        invalid(call.params)?.let { return@route fail(400, it) }
        fill(address, call.params)
        keepOneDefault(addresses[userId]!!, address)
        ok(emptyMap<String, Any>(), "Address updated successfully")
    }
    route("DELETE", "address") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val list = addresses[userId] ?: return@route fail(404, "Address not found")
        if (!list.removeIf { it["_id"] == call.params["addressId"] }) return@route fail(404, "Address not found")
        keepOneDefault(list, null)
        ok(emptyMap<String, Any>(), "Address deleted successfully")
    }

    // Served pincodes: those of the seed's stores (the home area's catalogue, seed-home.json).
    fun servedPincodes(): Set<String> =
        seed.getAsJsonArray("stores")?.flatMap { store -> store.asJsonObject.getAsJsonArray("pincodes")?.map { it.asString }.orEmpty() }
            .orEmpty().toSet()

    route("POST", "servicability") { call ->
        val pincode = call.params["pincode"] ?: return@route fail(400, "pincode is required")
        val served = pincode in servedPincodes()
        // Only a real (6-digit) pincode that no store serves is told so; the app sends 0 before it knows the place.
        val told = !served && pincode.length == 6
        val user = call.params["mobileNo"]?.let { mobile -> users.values.firstOrNull { it["mobileNo"] == mobile } }
        StandInServer.Answer(200, mapOf(
            "statusCode" to 200,
            "message" to if (served) "We deliver to $pincode" else "We don't deliver to $pincode yet",
            "type" to "servicability",
            "isNewUser" to (user?.get("isNewUser") == true),
            "data" to mapOf("delivery" to served, "store" to served, "cart" to served,
                "isMessage" to told, "message" to if (told) "We don't deliver to $pincode yet" else "")
        ))
    }

    // Google Places, answered from the seed's places: autocomplete matches the input against each
    // place's description, details gives the place's point.
    fun places(): List<JsonObject> = seed.getAsJsonArray("places")?.map { it.asJsonObject }.orEmpty()
    // Predictions here hold only place_id, reference, id and description, while real Places
    // autocomplete predictions also carry fields such as structured_formatting, terms and types.
    route("GET", "maps/api/place/autocomplete/json") { call ->
        val input = call.params["input"].orEmpty().trim()
        val found = places().filter { input.isNotEmpty() && it["description"].asString.contains(input, ignoreCase = true) }
        StandInServer.Answer(200, mapOf(
            "status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK",
            "predictions" to found.map { mapOf("place_id" to it["place_id"].asString, "reference" to it["place_id"].asString,
                "id" to it["place_id"].asString, "description" to it["description"].asString) }
        ))
    }
    route("GET", "maps/api/place/details/json") { call ->
        val place = places().firstOrNull { it["place_id"].asString == call.params["placeid"] }
            ?: return@route StandInServer.Answer(200, mapOf("status" to "NOT_FOUND"))
        // The result holds only geometry.location, whatever fields the call asks for, while real
        // Places details returns each field that is requested.
        StandInServer.Answer(200, mapOf("status" to "OK", "result" to mapOf("geometry" to mapOf("location" to
            mapOf("lat" to place["lat"].asDouble, "lng" to place["lng"].asDouble)))))
    }
}
