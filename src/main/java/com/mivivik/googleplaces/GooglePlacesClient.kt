/*
 * Wraps two Places API requests in a ViewModel: autocomplete predictions for typed text, and
 * details for a chosen place id. Each call builds its own Retrofit client against BASE_URL and
 * enqueues the request asynchronously. Successful bodies land in predictionData or placeDetailData
 * for observers. Error bodies and network failures are only printed, which leaves the previous
 * value in place.
 */
package com.mivivik.googleplaces

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.GsonBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Google Places API wrapper service layer
 */
class GooglePlacesClient : ViewModel(), Callback<Prediction> {
    /** Google's address, or the setting mivivik.places.url where it is given (tests, the start command). */
    private val BASE_URL = System.getProperty("mivivik.places.url") ?: "https://maps.googleapis.com/maps/"
    /**
     * Created on first access, so observers and callbacks share one instance.
     */
    val predictionData: MutableLiveData<Prediction> by lazy { MutableLiveData<Prediction>() }

    fun apiGooglePrediction(value: String) {
        val gson = GsonBuilder().setLenient().create()
        val retrofit = Retrofit.Builder().baseUrl(BASE_URL).
                addConverterFactory(GsonConverterFactory.create(gson)).build()
        var googlePlaceAPI = retrofit.create(PlaceAutoCompleteAPI::class.java)
        // The text goes in as the input query parameter, and this class receives the reply in
        // onResponse.
        var predictionCall = googlePlaceAPI.loadPredictions(value)
        predictionCall.enqueue(this)

    }

    /** The place picked from the predictions, with its point; observers see each successful reply. */
    val placeDetailData: MutableLiveData<PlacesDetail> by lazy { MutableLiveData<PlacesDetail>() }

    fun apiPlaceDetail(placeId: String) {
        val retrofit = Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
        // Details use an anonymous callback, so their replies stay apart from the prediction
        // callbacks this class implements.
        retrofit.create(PlaceAutoCompleteAPI::class.java).getDetail(placeId).enqueue(object : Callback<PlacesDetail> {
            override fun onResponse(call: Call<PlacesDetail>, response: Response<PlacesDetail>) {
                if (response.isSuccessful) placeDetailData.value = response.body()
                else System.out.println(response.errorBody())
            }

            override fun onFailure(call: Call<PlacesDetail>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    override fun onResponse(call: Call<Prediction>, response: Response<Prediction>) {
        if (response.isSuccessful) {
            // A successful reply with no body yields null, and observers receive that null as
            // well.
            val predictions = response.body()
            predictionData.value = predictions
        } else {
            val errPrediction = response.errorBody()
            System.out.println(errPrediction)
        }
    }

    override fun onFailure(call: Call<Prediction>, t: Throwable) {
        t.printStackTrace()
    }
}
