// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the account area
// (profile photo, phone number change, settings, password, log out, contact form).
package com.mivivik.standin

import java.util.WeakHashMap
import kotlin.random.Random

/** What the account paths keep besides users, sessions and passwords. */
class AccountState {
    /** A phone number change waiting for its OTP: user id → (new mobile number, OTP). */
    val pendingNumbers = HashMap<String, Pair<String, String>>()
    /** Verification mails sent (the email address each went to). */
    val verificationMails = ArrayList<String>()
    /** Messages sent through the contact form, each with the sender's id, name and mobile number. */
    val contactMessages = ArrayList<Map<String, String?>>()
}

private val accountStates = WeakHashMap<StandInServer, AccountState>()

/** The account area's state of this server. */
val StandInServer.account: AccountState
    get() = synchronized(accountStates) { accountStates.getOrPut(this) { AccountState() } }

internal fun StandInServer.accountRoutes() {
    val expired = "Your login session has been expired."

    // PUT user/profile (edit profile) is served by LoginRoutes.kt, as sign-up uses it too.

    // The profile photo: the user's profilePicture becomes the uploaded file's address on this server.
    route("PUT", "user/profilePhoto") { call ->
        val user = users[call.userId ?: return@route fail(423, expired)] ?: return@route fail(423, expired)
        val fileName = call.params["fileName"] ?: return@route fail(400, "Please choose a photo")
        user["profilePicture"] = "${baseUrl}uploads/${call.userId}/$fileName"
        ok(emptyMap<String, Any>(), "Profile photo updated")
    }

    route("GET", "user/resend-mail") { call ->
        val user = users[call.userId ?: return@route fail(423, expired)] ?: return@route fail(423, expired)
        val email = (user["email"] as? String).orEmpty()
        when {
            email.isEmpty() -> fail(400, "Please add an email first")
            user["isEmailVerified"] == true -> fail(400, "Your email is already verified")
            else -> {
                account.verificationMails.add(email)
                ok(user, "A verification link has been sent to $email")
            }
        }
    }

    // A new mobile number: an OTP is sent to it (logged here, as no SMS goes out).
    route("POST", "user/mobile-number") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val mobileNo = call.params["mobileNo"].orEmpty()
        if (!mobileNo.matches(Regex("\\d{10}"))) return@route fail(400, "Please enter a valid 10 digit mobile number")
        if (users.any { (id, u) -> id != userId && u["mobileNo"] == mobileNo })
            return@route fail(400, "This mobile number is already registered")
        val otp = String.format("%04d", Random.nextInt(10000))
        account.pendingNumbers[userId] = mobileNo to otp
        println("OTP for $mobileNo: $otp")
        ok(emptyMap<String, Any>(), "OTP sent to +${call.params["countryCode"] ?: "91"} $mobileNo")
    }

    // The OTP of the new number: the number becomes the user's.
    route("PUT", "user/mobile-number") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val user = users[userId] ?: return@route fail(423, expired)
        val pending = account.pendingNumbers[userId]
        if (pending == null || pending.first != call.params["mobileNo"]) return@route fail(400, "Please request an OTP for this number first")
        if (pending.second != call.params["otp"]) return@route fail(400, "Invalid OTP")
        account.pendingNumbers.remove(userId)
        user["mobileNo"] = pending.first
        user["countryCode"] = call.params["countryCode"] ?: user["countryCode"]
        user["fullMobileNo"] = "+${user["countryCode"] ?: "91"}${pending.first}"
        ok(mapOf("result" to user), "Mobile number updated successfully")
    }

    route("PUT", "user/setting") { call ->
        val user = users[call.userId ?: return@route fail(423, expired)] ?: return@route fail(423, expired)
        val on = call.params["isPushNotification"]?.toBooleanStrictOrNull()
            ?: return@route fail(400, "isPushNotification must be true or false")
        user["isPushNotification"] = on
        ok(mapOf("isPushNotification" to on), if (on) "Notifications turned on" else "Notifications turned off")
    }

    route("POST", "user/change-password") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val new = call.params["password"].orEmpty()
        when {
            passwords[userId] == null || passwords[userId] != call.params["oldPassword"] ->
                fail(400, "Your current password is incorrect")
            new.length < 6 -> fail(400, "The new password must have at least 6 characters")
            new == passwords[userId] -> fail(400, "The new password must differ from the current one")
            else -> {
                passwords[userId] = new
                ok(emptyMap<String, Any>(), "Password changed successfully")
            }
        }
    }

    route("POST", "user/logout") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        sessions.remove(call.headers["authorization"]!!.removePrefix("Bearer "))
        deviceTokens.remove(userId)
        ok(emptyMap<String, Any>(), "Logged out successfully")
    }

    route("POST", "user/contact-us") { call ->
        val userId = call.userId ?: return@route fail(423, expired)
        val title = call.params["title"]?.trim().orEmpty()
        val description = call.params["description"]?.trim().orEmpty()
        if (title.isEmpty() || description.isEmpty()) return@route fail(400, "Please enter a title and a description")
        val user = users[userId]
        account.contactMessages.add(mapOf(
            "userId" to userId, "name" to user?.get("name") as String?, "mobileNo" to user?.get("mobileNo") as String?,
            "title" to title, "description" to description
        ))
        ok(emptyMap<String, Any>(), "Thank you for writing to us, we will get back to you soon")
    }
}
