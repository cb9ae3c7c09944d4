/*
 * The search runs in two network steps through GooglePlacesClient. Typed text requests
 * predictions, and their LiveData refills the predictions list shown by SearchAreaAdapter. A
 * tapped row requests place details, and that LiveData yields the coordinates. placePicked then
 * stores the point and the pincode in DataManager, returns the point to the caller and finishes.
 * placesClient is assigned after the adapter is built; the adapter's click lambda reads it only on
 * a tap, after onCreate has finished.
 */
package com.mivivik.ui.dashboard.address.searchplace

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.googleplaces.GooglePlacesClient
import com.mivivik.googleplaces.PredictionsItem
import java.util.Locale

/**
 * The place search that AddAddressActivity expects a result from (request code 1): the typed text
 * goes to Google Places autocomplete, and the picked place's point becomes the search location
 * (with the pincode the geocoder finds there) and is handed back as searchLat/searchLong.
 */
class SearchPlaceActivity : BaseActivity() {

    private lateinit var placesClient: GooglePlacesClient
    /**
     * The activity owns this list and passes it to SearchAreaAdapter by reference, so the
     * prediction observer clears and refills it in place rather than replacing it.
     */
    private val predictions = ArrayList<PredictionsItem>()

    override fun getResourceId(): Int = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val search_back: AppCompatImageView = findViewById(R.id.search_back)
        val et_search: AppCompatEditText = findViewById(R.id.et_search)
        val search_recycler: RecyclerView = findViewById(R.id.search_recycler)
        search_back.setOnClickListener { onBackPressed() }
        // Picking a row does not return a result yet: it only requests the place's details, which
        // arrive through placeDetailData below.
        val adapter = SearchAreaAdapter(predictions) { placesClient.apiPlaceDetail(it.place_id.toString()) }
        search_recycler.layoutManager = LinearLayoutManager(this)
        search_recycler.adapter = adapter

        placesClient = ViewModelProviders.of(this).get(GooglePlacesClient::class.java)
        // A null response or a null predictions list leaves the list empty rather than keeping the
        // previous rows.
        placesClient.predictionData.observe(this, Observer {
            predictions.clear()
            it?.predictions?.let { list -> predictions.addAll(list) }
            adapter.notifyDataSetChanged()
        })
        // A detail without geometry is ignored and the screen stays open; a result is returned
        // only when both coordinates are present.
        placesClient.placeDetailData.observe(this, Observer { detail ->
            val point = detail?.result?.geometry?.location ?: return@Observer
            if (point.lat != null && point.lng != null) placePicked(point.lat, point.lng)
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Queries start at two characters after trimming, so "a" or " b " sends nothing
                // and the last results stay shown. Each further keystroke sends a new request.
                if (s.toString().trim().length >= 2) placesClient.apiGooglePrediction(s.toString().trim())
            }
        })
    }

    private fun placePicked(lat: Double, lng: Double) {
        val location = Location("")
        location.latitude = lat
        location.longitude = lng
        // The search location is saved before geocoding, so it is stored even when the pincode
        // lookup fails.
        DataManager.getInstance().saveSearchLocation(location)
        try {
            // Any exception from the geocoder is swallowed, and so is a missing address or postal
            // code. In those cases savePincode is not called, DataManager keeps its earlier
            // pincode, and the result is still returned.
            Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1)?.firstOrNull()?.postalCode
                ?.let { DataManager.getInstance().savePincode(it) }
        } catch (e: Exception) {
        }
        // The coordinates travel as strings under searchLat and searchLong, so the caller has to
        // parse them back into numbers.
        setResult(Activity.RESULT_OK, Intent().putExtra("searchLat", lat.toString()).putExtra("searchLong", lng.toString()))
        finish()
    }
}
