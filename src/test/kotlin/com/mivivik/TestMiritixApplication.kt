package com.mivivik

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.FacebookSdk
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.constants.AppConstants
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.EgreensDatabase
import com.mivivik.utils.AppUtils
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this in place of the manifest's MiritixApplication (it looks for "Test" + the
 * application's name). It does first what a device does before the application starts: each test is
 * a fresh process (the app's singletons and its local broadcast receivers start empty), the device
 * has its ANDROID_ID, the manifest's content providers have started (Facebook's initialises its SDK),
 * and the setting that points the app at a new stand-in server is given. The device lets the app read
 * its location and has a fix at Connaught Place (a seed place in the Delhi store's 110001; its
 * geocoder is SeedGeocoder, named in robolectric.properties).
 */
class TestMiritixApplication : MiritixApplication() {

    override fun onCreate() {
        // Static singletons are cleared by reflection (set(null, null) on a static field) so each
        // test starts with none, as a new process would. This must run before super.onCreate() so
        // the app builds them again.
        for ((type, field) in listOf(DataManager::class.java to "mInstance", com.mivivik.data.preferances.PreferenceManager::class.java to "mInstance", EgreensDatabase::class.java to "egreensDatabaseInstance",
                LocalBroadcastManager::class.java to "mInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Documents written in one test would otherwise still be in the next test's Firestore.
        FirebaseFirestore.clearForTest()
        // The hawker-request listeners' process-wide flags start unset, as in a new process.
        AppConstants.FIRSTTYMOBSERVEDATA = false; AppConstants.CANCELOBSERVEDATA = false
        AppConstants.OBSERVEDATA = false; AppConstants.ISONGOINGORDER = false
        // So do the place values that the pages ask the server with.
        AppUtils.globalPInCode = "0"; AppUtils.globalLat = "0.0"; AppUtils.globalLong = "0.0"
        AppRun.freshServer()
        // A fixed ANDROID_ID gives the same device id in every test.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c0d41b7e3a6")
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The time is set to now, so the last known location is current rather than from epoch
        // zero.
        shadowOf(getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 28.6315; longitude = 77.2167; time = System.currentTimeMillis() })
        // Runs before super.onCreate(), where a manifest content provider would have already
        // initialised the SDK.
        FacebookSdk.sdkInitialize(this)
        super.onCreate()
    }
}
