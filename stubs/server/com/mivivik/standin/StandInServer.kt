// Stand-in for the shop's HTTP server, which can't be had here: a small server on 127.0.0.1 that
// answers the paths of the app's ApiInterface from state it keeps in memory, seeded from seed.json
// beside this file. Each answer is computed from the request and that state. Tests and the start
// command run it and point the app at it (system property mivivik.api.url, read by ApiManager).
package com.mivivik.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StandInServer(val seed: JsonObject = loadSeed()) {

    /** One request as the handlers see it: its query, form and JSON body merged into params. */
    class Call(val method: String, val path: String, val params: Map<String, String>,
               val body: JsonElement?, val headers: Map<String, String>, val userId: String?)

    /** A handler's answer: the HTTP status and the JSON body. */
    class Answer(val status: Int, val body: Any)

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** The handlers by "METHOD path"; a test may wrap one to see what the app asks. */
    internal val routes = LinkedHashMap<String, (Call) -> Answer>()

    /** Users by id, each a map of the fields the app's user models read (log-in creates them). */
    val users = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** Access token → user id, for the bearer tokens that log-in hands out. */
    val sessions = HashMap<String, String>()
    /** The last OTP sent to each mobile number, as the SMS gateway delivered it (LoginRoutes). */
    val otps = HashMap<String, String>()
    /** Referred user's id → the id of the user whose referral code they gave at sign-up. */
    val referrals = HashMap<String, String>()
    /** Guests by device id, with the device token they sent. */
    val guests = HashMap<String, String?>()
    /** Each user's device token (push messages). */
    val deviceTokens = HashMap<String, String>()
    /** Each user's cart rows by user id, in the shape of the app's ApiCartSent (POST cart). */
    val carts = HashMap<String, MutableList<JsonObject>>()
    /** Placed orders, each with its userId, createdAt (millis) and products (cart rows). */
    val orders = ArrayList<JsonObject>()
    /** Cancel reasons the users gave for hawker visits (Firestore request id → reason), OrderRoutes. */
    val requestCancelReasons = HashMap<String, JsonObject>()
    /** Each user's password (user id → password), set by reset and change password. */
    val passwords = HashMap<String, String>()
    /** Each user's saved delivery addresses (user id → addresses, each a map of AddressListResponse's fields). */
    val addresses = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** Each user's notification inbox (user id → notifications, each with _id, message, created (millis), isRead). */
    val notifications = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    /** Each user's preferred hawkers (user id → hawker ids, HawkerRoutes). Hawker requests live in Firestore's "requests". */
    val preferredHawkers = HashMap<String, MutableSet<String>>()

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/store/api/v1/"

    init {
        route("GET", "app/verison") { call ->
            // The app sends its build number in android_customer_version.
            val app = seed.getAsJsonObject("app")
            val version = call.headers["android_customer_version"]?.toIntOrNull() ?: 0
            val maintenance = app["maintenance"].asBoolean
            val forceUpdate = version < app["minimumVersion"].asInt
            ok(mapOf(
                "forceUpdate" to forceUpdate,
                "isMaintenance" to maintenance,
                "title" to when { maintenance -> "Under maintenance"; forceUpdate -> "Update available"; else -> "" },
                "description" to when {
                    maintenance -> "We are improving the shop and will be back soon."
                    forceUpdate -> "Please update the app to version ${app["currentVersion"].asInt} to go on shopping."
                    else -> ""
                }
            ))
        }
        route("POST", "guest/device-token") { call ->
            val deviceId = call.params["deviceId"] ?: return@route fail(400, "deviceId is required")
            guests[deviceId] = call.params["deviceToken"]
            ok(emptyMap<String, Any>(), "Guest registered")
        }
        route("PUT", "guest/device-token") { call ->
            val deviceId = call.params["deviceId"] ?: return@route fail(400, "deviceId is required")
            guests[deviceId] = call.params["deviceToken"]
            ok(emptyMap<String, Any>(), "Device token updated")
        }
        route("PUT", "user/device-token") { call ->
            val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
            deviceTokens[userId] = call.params["deviceToken"] ?: return@route fail(400, "deviceToken is required")
            ok(emptyMap<String, Any>(), "Device token updated")
        }
        route("GET", "common/timestamp") { ok(mapOf("time" to slotClock())) }
        // Each area of the app has its paths in a file of its own beside this one.
        loginRoutes()
        homeRoutes()
        addressRoutes()
        accountRoutes()
        notificationRoutes()
        productRoutes()
        cartRoutes()
        paymentRoutes()
        orderRoutes()
        hawkerRoutes()
        walletRoutes()
        http.createContext("/") { exchange -> handle(exchange) }
    }

    /** Adds or replaces the handler of one path (relative to the base URL, no leading slash). */
    fun route(method: String, path: String, handler: (Call) -> Answer) {
        routes["$method $path"] = handler
    }

    fun ok(data: Any?, message: String = "Success") =
        Answer(200, mapOf("statusCode" to 200, "message" to message, "data" to data))

    fun fail(status: Int, message: String) =
        Answer(status, mapOf("statusCode" to status, "message" to message))

    /** A new bearer token for the user, as log-in hands out. */
    fun newSession(userId: String): String = UUID.randomUUID().toString().also { sessions[it] = userId }

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val call = readCall(exchange)
            routes["${call.method} ${call.path}"]?.invoke(call)
                ?: fail(404, "No such path: ${call.method} ${call.path}")
        } catch (e: Exception) {
            fail(500, e.toString())
        }
        // A file (ByteArray body, e.g. an invoice) goes out as it is; everything else as JSON.
        val file = answer.body as? ByteArray
        val bytes = file ?: gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (file != null) "application/pdf" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun readCall(exchange: HttpExchange): Call {
        val uri = exchange.requestURI
        val path = uri.rawPath.removePrefix("/").removePrefix("store/api/v1/").trimEnd('/')
        val params = LinkedHashMap<String, String>()
        parseForm(uri.rawQuery, params)
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        var body: JsonElement? = null
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, params)
        } else if (contentType.startsWith("multipart/")) {
            // A file upload: the handlers get the uploaded file's name.
            Regex("filename=\"([^\"]*)\"").find(text)?.let { params["fileName"] = it.groupValues[1] }
        } else if (text.isNotBlank()) {
            body = JsonParser.parseString(text)
            if (body.isJsonObject) {
                for ((key, value) in body.asJsonObject.entrySet()) {
                    if (value.isJsonPrimitive) params.putIfAbsent(key, value.asString)
                }
            }
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val token = headers["authorization"]?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        return Call(exchange.requestMethod, path, params, body, headers, token?.let { sessions[it] })
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    companion object {
        /** seed.json, and the top-level keys of each area's seed file beside it. */
        fun loadSeed(): JsonObject = JsonObject().apply {
            for (name in listOf("seed.json", "seed-login.json", "seed-home.json", "seed-address.json", "seed-account.json", "seed-notification.json",
                    "seed-product.json", "seed-cart.json", "seed-payment.json", "seed-order.json", "seed-hawker.json", "seed-wallet.json")) {
                val stream = StandInServer::class.java.getResourceAsStream(name) ?: continue
                stream.reader().use { JsonParser.parseReader(it).asJsonObject }.entrySet().forEach { add(it.key, it.value) }
            }
        }
    }
}

// JSON helpers of the route files: a field of a stored or seed object, and the seed's lists.
internal val JsonElement.obj: JsonObject get() = asJsonObject
internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.num(key: String): Double? = get(key)?.takeIf { it.isJsonPrimitive }?.asDouble
internal fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

internal fun StandInServer.list(key: String): JsonArray = seed.getAsJsonArray(key) ?: JsonArray()

internal fun StandInServer.product(productId: String?): JsonObject? =
    list("products").map { it.obj }.firstOrNull { it.str("productId") == productId && it.str("status") == "active" }
