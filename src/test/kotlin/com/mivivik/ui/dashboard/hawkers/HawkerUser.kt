package com.mivivik.ui.dashboard.hawkers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse

/** The hawkers tests' logged-in user, whose delivery address is at Connaught Place (110001, served by the seed's Delhi store). */
object HawkerUser {
    /**
     * The userId written into every request document.
     */
    const val ID = "hawker-user-1"

    fun logIn() {
        AppRun.logIn(mutableMapOf("_id" to ID, "name" to "kavya", "mobileNo" to "9822222222", "countryCode" to "91", "isNewUser" to false))
        // coordinates run longitude first: 77.2167, then latitude 28.6315.
        val address = mutableMapOf<String, Any?>("_id" to "addr-kavya", "houseNo" to "14", "address" to "Barakhamba Road, New Delhi",
            "landmark" to "Metro gate 3", "city" to "New Delhi", "state" to "Delhi", "pincode" to 110001, "mobileNo" to "9822222222",
            "countryCode" to "91", "addressType" to "home", "defaultAddress" to true, "coordinates" to listOf(77.2167, 28.6315))
        // Held by the server for the address screen's list, and saved locally as the delivery
        // address.
        AppRun.server().addresses[ID] = mutableListOf(address)
        // Through JSON, to turn the map into an AddressListResponse.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(Gson().toJson(address), AddressListResponse::class.java))
    }

    /** What the hawker's app (or the server) writes to a request document. */
    fun hawkerSets(requestId: String, vararg fields: Pair<String, Any?>) {
        // With merge, later calls add to a document without dropping earlier fields; the passed
        // fields override the defaults, and createdAt is rewritten each call.
        FirebaseFirestore.getInstance().collection("requests").document(requestId)
            .set(mapOf("userId" to ID, "requestType" to "requestNow", "createdAt" to System.currentTimeMillis()) + fields, SetOptions.merge())
    }


    /** The rows of a list as laid out on a phone's screen. */
    fun rows(list: RecyclerView): List<View> {
        // A RecyclerView creates its rows only when laid out; without a 1080 × 1920 layout
        // childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
