/*
 * Both methods are abstract: one takes a single Location, and the other takes a Play services
 * LocationResult.
 */
package com.mivivik.listeners

import android.location.Location
import com.google.android.gms.location.LocationResult

interface LocationsCallback {
    fun setLocation(location: Location)
    fun setLastLocation(locationResult: LocationResult)
}
