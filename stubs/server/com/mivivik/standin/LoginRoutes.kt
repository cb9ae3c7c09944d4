// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the login area.
// OTPs: each one goes to `otps` (the last per mobile number) and is printed as "OTP for <number>:
// <code>", where a person running the start command reads it as they would the SMS.
package com.mivivik.standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun StandInServer.loginRoutes() {
    // Numbers whose forgot-password OTP was verified and may now set a new password.
    val clearedForReset = HashSet<String>()

    fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    fun userByMobile(mobileNo: String): MutableMap<String, Any?>? = users.values.firstOrNull { it["mobileNo"] == mobileNo }

    fun newUser(id: String?, mobileNo: String, countryCode: String): MutableMap<String, Any?> {
        val sno = users.size + 1
        val userId = id ?: "5f3c1a%018x".format(sno)
        return linkedMapOf<String, Any?>(
            "_id" to userId, "sno" to sno, "name" to null, "email" to null,
            "countryCode" to countryCode, "mobileNo" to mobileNo, "fullMobileNo" to "+$countryCode$mobileNo",
            "isNewUser" to true, "referralCode" to "MV%04d".format(sno), "status" to "active",
            "isEmailVerified" to false, "isPushNotification" to true, "notificationUnreadCount" to 0,
            "isGoogleLogin" to false, "isFacebookLogin" to false, "profilePicture" to "",
            "created" to System.currentTimeMillis(), "createdAt" to now(), "updatedAt" to now()
        ).also { users[userId] = it }
    }

    for (element in seed.getAsJsonArray("loginUsers") ?: com.google.gson.JsonArray()) {
        val o = element.asJsonObject
        val user = newUser(o["_id"].asString, o["mobileNo"].asString, o["countryCode"].asString)
        user["name"] = o["name"].asString
        user["email"] = o["email"].asString
        user["referralCode"] = o["referralCode"].asString
        user["isNewUser"] = false
        passwords[user["_id"] as String] = o["password"].asString
    }

    fun sendOtp(mobileNo: String): String {
        var code: String
        do code = (1000..9999).random().toString() while (code == otps[mobileNo]) // a resend brings a new code
        otps[mobileNo] = code
        println("OTP for $mobileNo: $code")
        return code
    }

    /** Null when the OTP matches the last one sent to the number (which it then uses up). */
    fun checkOtp(call: StandInServer.Call): StandInServer.Answer? {
        val mobileNo = call.params["mobileNo"].orEmpty()
        val otp = call.params["otp"].orEmpty()
        return when {
            otp.isBlank() || otp == "null" -> fail(400, "Please enter the OTP")
            otps[mobileNo] == null -> fail(400, "No OTP was sent to this number; please ask for a new one")
            otps[mobileNo] != otp -> fail(400, "The OTP you entered is incorrect")
            else -> { otps.remove(mobileNo); null }
        }
    }

    fun mobileOf(call: StandInServer.Call): String? =
        call.params["mobileNo"]?.takeIf { it.length == 10 && it.all(Char::isDigit) }

    route("POST", "user/loginWithOtp") { call ->
        val mobileNo = mobileOf(call) ?: return@route fail(400, "Please enter a valid 10 digit mobile number")
        sendOtp(mobileNo)
        ok(emptyMap<String, Any>(), "OTP sent to +${call.params["countryCode"] ?: "91"} $mobileNo")
    }
    route("POST", "otp/resend") { call ->
        val mobileNo = mobileOf(call) ?: return@route fail(400, "Please enter a valid 10 digit mobile number")
        sendOtp(mobileNo)
        ok(emptyMap<String, Any>(), "A new OTP was sent to +${call.params["countryCode"] ?: "91"} $mobileNo")
    }
    route("POST", "otp/verify") { call ->
        checkOtp(call)?.let { return@route it }
        val mobileNo = call.params["mobileNo"]!!
        val user = userByMobile(mobileNo) ?: newUser(null, mobileNo, call.params["countryCode"] ?: "91")
        val userId = user["_id"] as String
        call.params["deviceToken"]?.takeIf { it.isNotBlank() && it != "null" }?.let { deviceTokens[userId] = it }
        // The address the app stores as the delivery address: the default one, else one with no text and
        // pincode 0 (the app's "no delivery address yet").
        val address = addresses[userId]?.firstOrNull { it["defaultAddress"] == true } ?: mapOf("address" to "", "pincode" to 0)
        ok(mapOf("accessToken" to newSession(userId), "result" to user + ("addresses" to address)), "OTP verified successfully")
    }
    route("POST", "user/forgot-password") { call ->
        val mobileNo = mobileOf(call) ?: return@route fail(400, "Please enter a valid 10 digit mobile number")
        userByMobile(mobileNo) ?: return@route fail(404, "No account is registered with this mobile number")
        sendOtp(mobileNo)
        ok(emptyMap<String, Any>(), "OTP sent to +${call.params["countryCode"] ?: "91"} $mobileNo")
    }
    route("POST", "common/verify-otp") { call ->
        checkOtp(call)?.let { return@route it }
        clearedForReset.add(call.params["mobileNo"]!!)
        ok(emptyMap<String, Any>(), "OTP verified successfully")
    }
    route("POST", "user/change-forgot-password") { call ->
        val mobileNo = call.params["mobileNo"].orEmpty()
        val password = call.params["password"].orEmpty()
        val user = userByMobile(mobileNo)
        when {
            user == null || mobileNo !in clearedForReset -> fail(403, "Please verify the OTP sent to your number first")
            password.length < 5 -> fail(400, "Password must contain at least 5 characters")
            else -> {
                passwords[user["_id"] as String] = password
                clearedForReset.remove(mobileNo)
                ok(emptyMap<String, Any>(), "Your password has been changed; please log in")
            }
        }
    }
    // Google/Facebook accounts ("google:<id>") → user id, registered by user/social-login.
    val socialAccounts = HashMap<String, String>()
    route("POST", "user/check-social-user") { call ->
        val userId = socialAccounts["${call.params["socialLoginType"]}:${call.params["socialId"]}"]
            ?: return@route fail(410, "This account is not registered yet; please sign up")
        ok(mapOf("accessToken" to newSession(userId), "result" to users[userId]), "Logged in successfully")
    }
    route("POST", "user/social-login") { call ->
        val type = call.params["socialLoginType"]
        val socialId = call.params["socialId"]?.takeIf { it.isNotBlank() } ?: return@route fail(400, "socialId is required")
        if (type != "google" && type != "facebook") return@route fail(400, "Unknown socialLoginType")
        val mobileNo = mobileOf(call) ?: return@route fail(400, "Please enter a valid 10 digit mobile number")
        val user = userByMobile(mobileNo) ?: newUser(null, mobileNo, call.params["countryCode"] ?: "91")
        call.params["name"]?.takeIf { it.isNotBlank() }?.let { user["name"] = it }
        call.params["email"]?.takeIf { it.isNotBlank() }?.let { user["email"] = it }
        user[if (type == "google") "isGoogleLogin" else "isFacebookLogin"] = true
        user["isNewUser"] = false // the form's name and e-mail complete the sign-up
        socialAccounts["$type:$socialId"] = user["_id"] as String
        sendOtp(mobileNo)
        ok(mapOf("result" to user), "OTP sent to +${call.params["countryCode"] ?: "91"} $mobileNo")
    }
    // The profile: completing it ends a new user's sign-up (SignUpFragment); EditAccountActivity
    // edits it later. The answer's isNewUser tells whether this call completed a sign-up.
    route("PUT", "user/profile") { call ->
        val userId = call.userId ?: return@route fail(423, "Your login session has been expired.")
        val user = users[userId] ?: return@route fail(404, "No such user")
        val name = call.params["name"]?.trim().orEmpty()
        val email = call.params["email"]?.trim().orEmpty()
        val mobileNo = call.params["mobileNo"]?.trim().orEmpty()
        val referredCode = call.params["referredCode"]?.trim().orEmpty()
        val wasNew = user["isNewUser"] == true
        if (name.length < 2) return@route fail(400, "Please enter your name")
        if (email.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return@route fail(400, "Please enter a valid email address")
        if (mobileNo.isNotEmpty() && userByMobile(mobileNo).let { it != null && it !== user }) {
            return@route fail(409, "This mobile number is already registered")
        }
        var referrer: String? = null
        if (wasNew && referredCode.isNotEmpty()) {
            referrer = users.values.firstOrNull { it["referralCode"].toString().equals(referredCode, true) && it !== user }
                ?.get("_id") as String? ?: return@route fail(400, "Invalid referral code")
        }
        referrer?.let { referrals[userId] = it }
        if (email != user["email"]) user["isEmailVerified"] = false
        user["name"] = name
        user["email"] = email
        if (mobileNo.isNotEmpty()) {
            user["mobileNo"] = mobileNo
            user["fullMobileNo"] = "+${user["countryCode"]}$mobileNo"
        }
        user["isNewUser"] = false
        user["updatedAt"] = now()
        ok(LinkedHashMap(user).apply { put("isNewUser", wasNew) },
            if (wasNew) "Welcome to Mivivik, $name!" else "Profile updated successfully")
    }
}
