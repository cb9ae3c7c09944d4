/*
 * Sets up process-wide services when the app starts. It stores the application context,
 * initialises DataManager and ResourceUtils, then starts Firebase, Zoho SalesIQ chat, CleverTap
 * analytics with its notification channel, Stetho and the Facebook SDK, in that order. The SalesIQ
 * success listener reads user details from DataManager, so DataManager must be initialised first.
 * The CleverTap instance must be assigned before initlocat and the later CleverTap calls use it.
 * The activity lifecycle callbacks are all implemented with empty bodies.
 */
package com.mivivik

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.os.Bundle
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.stetho.Stetho
import com.google.firebase.FirebaseApp
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mivivik.data.DataManager
import com.mivivik.utils.ResourceUtils
import com.zoho.commons.InitConfig
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.salesiqembed.ZohoSalesIQ

open class MiritixApplication : Application(), ActivityLifecycleCallbacks {

    /**
     * Assigned once in onCreate to the application context, and null until then; only this class
     * can write it.
     */
    var context: Context? = null
        private set
    /**
     * Assigned inside onCreate's try block, so initlocat and the opt-out and reporting calls must
     * come after that assignment.
     */
    private lateinit var cleverTapDefaultInstance: CleverTapAPI

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * The SDK setup runs inside one try block, so the first exception skips every later SDK step
     * and is only printed.
     */
    override fun onCreate() {
        super.onCreate()
        this.context = applicationContext
        // These two calls sit outside the try block, so an exception from either leaves onCreate
        // instead of being printed.
        DataManager.init(this)
        ResourceUtils.init(this)
        try {
            FirebaseApp.initializeApp(this)
            ActivityLifecycleCallback.register(this);
            val initConfig = InitConfig()

            // Initialisation takes the app key, the access key and a listener; only the success
            // callback changes any settings, and the error callback does nothing.
            ZohoSalesIQ.init(
                this, "YOUR_SALESIQ_APP_KEY",
                "YOUR_SALESIQ_ACCESS_KEY",
                initConfig, object : InitListener {
                    override fun onInitSuccess() {

                        // Initialization success
                        ZohoLiveChat.Chat.allowStartChatWithFile(true);
                        ZohoLiveChat.Chat.allowChatInOfflineMode(true);
                        ZohoSalesIQ.syncThemeWithOS(false)
                        ZohoSalesIQ.setPlatformName("Android")
                        // The visitor's name and mobile number come from DataManager, which
                        // depends on the init call made earlier in onCreate.
                        ZohoLiveChat.Visitor.setName(DataManager.getInstance().userName)
                        ZohoLiveChat.Visitor.setContactNumber(DataManager.getInstance().userMobile)
                    }

                    override fun onInitError(errorCode: Int, errorMessage: String) {

                        // Initialization failed
                    }
                })


            // Runtime permission requests only apply from API 23 upward, and Dexter needs an
            // Activity here, so this block runs only when context is an Activity.
            if (android.os.Build.VERSION.SDK_INT > 22 && context is Activity) {
                Dexter.withActivity(context as Activity?)
                    .withPermissions(
                        Manifest.permission.READ_PHONE_STATE
                    ).withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            // permission granted
                            if (report.areAllPermissionsGranted()) {
                                // Runs only when every requested permission was granted; it
                                // registers CleverTap's lifecycle callback with the context cast
                                // to Application.
                                ActivityLifecycleCallback.register(context as Application?);
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied) {}
                        }

                        // Continuing the token lets Dexter go on to the system permission prompt
                        // instead of cancelling the request.
                        override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest>,
                            token: PermissionToken
                        ) {
                            // continue with the permission request
                            token.continuePermissionRequest()
                        }
                    }).check()
            }

            // The `!!` throws if CleverTap returns no default instance; the catch then prints the
            // error and skips every step after this one.
            cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(applicationContext)!!
            initlocat()
            // The channel id and its visible name are both "Mivivik", and notifications sent on
            // this channel use the maximum importance level.
            val channelId = "Mivivik"
            CleverTapAPI.createNotificationChannel(
                this,
                channelId,
                "Mivivik",
                "Deliver Fruits and vegetables",
                NotificationManager.IMPORTANCE_MAX,
                true
            )

            // Opt-out is set to false, so CleverTap keeps tracking this user, and device network
            // info reporting is switched on.
            cleverTapDefaultInstance.setOptOut(false)
            cleverTapDefaultInstance.enableDeviceNetworkInfoReporting(true)

            //Initialize Lib
            Stetho.initializeWithDefaults(this)
            setupError()
            FacebookSdk.fullyInitialize()
            AppEventsLogger.activateApp(this)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.fullyInitialize()
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads CleverTap's current location and passes it back to setLocation; any exception is
     * swallowed, including a null location assigned to the non-null Location type.
     */
    private fun initlocat() {
        try {
            val location: Location = cleverTapDefaultInstance.location

            cleverTapDefaultInstance.setLocation(location)
            cleverTapDefaultInstance.setLocation(location)
        } catch (e: Exception) {
        }

    }

    /**
     * Has an empty body, so calling it from onCreate has no effect.
     */
    fun setupError() {
    }

    /**
     * Runs the base handling first, then asks the VM for a garbage collection, which System.gc
     * treats only as a hint.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

}
