/*
 * Grant state is read through ContextCompat and requests go through ActivityCompat. Each
 * single-permission overload wraps its argument in a one-element array and calls the array form.
 * The only state kept is the listener, so the requestCode given to requetsPermission is what links
 * a later result to its caller.
 */
package com.miritix.hawker.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Checks and requests runtime permissions for a screen; the screen forwards its
 * onRequestPermissionsResult to setPermissionResult, which calls back onPermissionsGiven once every
 * asked permission is granted.
 */
class PermissionUtils(private val listener: IGetPermissionListener) {

    interface IGetPermissionListener {
        fun onPermissionsGiven(requestCode: Int)
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return hasPermission(context, arrayOf(permission))
    }

    /**
     * Stops at the first permission not granted; an empty array has nothing to check and returns
     * true.
     */
    fun hasPermission(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun requetsPermission(activity: Activity, permission: String, requestCode: Int) {
        requetsPermission(activity, arrayOf(permission), requestCode)
    }

    fun requetsPermission(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun setPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A cancelled request comes back with empty arrays; that result, or one whose lengths
        // differ, is dropped without calling the listener.
        if (permissions.isEmpty() || grantResults.size != permissions.size) return
        for (result in grantResults) {
            // A single denial among several asked permissions ends the method with no callback.
            if (result != PackageManager.PERMISSION_GRANTED) return
        }
        listener.onPermissionsGiven(requestCode)
    }
}
