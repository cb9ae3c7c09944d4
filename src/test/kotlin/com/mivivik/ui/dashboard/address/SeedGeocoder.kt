/*
 * Answers Geocoder.getFromLocation in tests from the places array of the server's seed, turning
 * each place within 0.001 degrees of the point on both latitude and longitude into an Address, at
 * most maxResults of them, in seed order.
 */
package com.mivivik.ui.dashboard.address

import android.location.Address
import android.location.Geocoder
import com.mivivik.AppRun
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale
import kotlin.math.abs

/**
 * The device's geocoder in every run (robolectric.properties): the stand-in server's seed place at the
 * point (what a phone's geocoder would say there), nothing elsewhere.
 */
@Implements(Geocoder::class)
class SeedGeocoder {
    /**
     * The match is a box per axis, not a radius: a place at 28.4955 matches a query at 28.495 but
     * one at 28.4965 does not, and no match gives an empty list.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        AppRun.server().seed.getAsJsonArray("places").map { it.asJsonObject }
            .filter { abs(it["lat"].asDouble - latitude) < 0.001 && abs(it["lng"].asDouble - longitude) < 0.001 }
            .take(maxResults)
            .map { place ->
                Address(Locale.getDefault()).apply {
                    subLocality = place["name"].asString
                    subAdminArea = place["district"].asString
                    locality = place["city"].asString
                    adminArea = place["state"].asString
                    postalCode = place["pincode"].asString
                    countryName = "India"
                    setAddressLine(0, place["description"].asString)
                }
            }
}
