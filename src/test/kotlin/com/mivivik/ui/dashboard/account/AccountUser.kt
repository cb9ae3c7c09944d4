package com.mivivik.ui.dashboard.account

import android.os.Looper
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.data.DataManager
import com.mivivik.model.login.LoginUserData
import org.robolectric.Shadows.shadowOf

/** The account tests' logged-in user: stored on the stand-in server and in the app's preferences. */
object AccountUser {
    const val ID = "acc-user-1"

    /**
     * The same map is returned, so tests can read the fields the server later changes in it, such
     * as name, email, mobileNo and profilePicture.
     */
    fun logIn(push: Boolean = true, email: String = "asha@example.com"): MutableMap<String, Any?> {
        val user = mutableMapOf<String, Any?>(
            "_id" to ID, "name" to "Asha Rao", "mobileNo" to "9876543210", "countryCode" to "91",
            "email" to email, "isEmailVerified" to true, "isPushNotification" to push, "isNewUser" to false
        )
        AppRun.logIn(user)
        return user
    }

    /** Idles the main looper until the condition holds (network answers come back on it), at most 15 s. */
    fun waitFor(condition: () -> Boolean) {
        // The deadline is wall-clock time. Each pass runs the queued main-looper work and then
        // checks the condition. The 20 ms sleep gives background threads time to post their
        // answers.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // An AssertionError makes a timeout fail the test rather than error it.
        throw AssertionError("Timed out waiting")
    }
}
