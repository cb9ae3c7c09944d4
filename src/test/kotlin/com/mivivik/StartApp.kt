package com.mivivik

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.mivivik.data.DataManager
import com.mivivik.model.login.LoginUserData
import com.mivivik.standin.StandInServer
import com.mivivik.standin.slotClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The start command (README): brings the stand-in server up, starts the launcher activity that the
 * manifest names, follows the screens it opens, prints the texts of the screen it ends on and saves
 * a picture of it as target/start-screen.png. Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = AppRun.server()
        println("Stand-in server at ${server.baseUrl}")
        val activity = AppRun.launch()
        println("Screen: ${activity.javaClass.name}")
        AppRun.texts(activity.window.decorView).forEach { println("  $it") }
        val view = activity.window.decorView
        // coerceAtLeast(1) is needed because createBitmap throws on a zero size when the window
        // was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // The quality of 100 is ignored for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }
}

/** Runs the app as a person's device would: the stand-in server, the launcher, the screens it opens. */
object AppRun {
    private var server: StandInServer? = null

    /** The running stand-in server (started on first use); the app is pointed at it. */
    fun server(): StandInServer = server ?: StandInServer().start().also {
        server = it
        System.setProperty("mivivik.api.url", it.baseUrl)
        // This is everything before the first store/ followed by maps/, and with no store/ in
        // baseUrl the whole address is kept.
        System.setProperty("mivivik.places.url", it.baseUrl.substringBefore("store/") + "maps/")
    }

    /** A new stand-in server in place of the last one: each test starts with the seed's state and the real clock. */
    fun freshServer(): StandInServer {
        server?.stop()
        server = null
        // slotClock is reset to real time as well, since an earlier test may have replaced it.
        slotClock = { System.currentTimeMillis() }
        return server()
    }

    /** Runs the main looper (and its clock) until the condition holds; network answers come back on it. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // There is a 15 second budget, and each round moves the looper clock 20 ms and gives
        // network threads 20 ms of real time.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /** A logged-in user, as log-in leaves one: known to the server, with a session, stored by the app. */
    fun logIn(user: MutableMap<String, Any?>) {
        val server = server()
        server.users[user["_id"] as String] = user
        DataManager.getInstance().saveAccessToken(server.newSession(user["_id"] as String))
        // A JSON round trip turns the map into LoginUserData, so the map's keys must match its
        // field names.
        DataManager.getInstance().saveUserDetails(Gson().fromJson(Gson().toJson(user), LoginUserData::class.java))
    }

    /** Runs a call off the main thread, which Room refuses, as the app's own callers know. */
    fun <T> offMain(block: () -> T): T {
        var result: T? = null
        // join returns only after the block ends, so result is set before it is read.
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    fun idle() {
        // Twenty rounds of draining the main looper with 25 ms sleeps let answers from network
        // threads arrive and get handled.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /** Starts the manifest's launcher activity and follows each activity it starts, to the last one. */
    fun launch(): Activity {
        server()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        // Each started activity is built in turn, and the loop stops at the first one that starts
        // nothing.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            idle()
            // nextStartedActivity consumes the intent it returns, so each started activity is
            // followed only once.
            intent = shadowOf(activity).nextStartedActivity
        }
        return activity!!
    }

    /** The texts that a person sees on the screen, in view order. */
    fun texts(view: View): List<String> {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return emptyList()
        // Blank texts are dropped, and a TextView's children, if it has any, still count.
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + (children ?: emptyList())
    }
}
