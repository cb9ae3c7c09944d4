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
    private val BASE_URL = "https://maps.googleapis.com/maps/"
    /**
     * Observers see each successful autocomplete body, which may be null if the reply had no body.
     */
    val predictionData: MutableLiveData<Prediction> by lazy { MutableLiveData<Prediction>() }

    /**
     * Builds a fresh Retrofit instance for every query, so each keystroke search pays that setup
     * cost.
     */
    fun apiGooglePrediction(value: String) {
        val gson = GsonBuilder().setLenient().create()
        val retrofit = Retrofit.Builder().baseUrl(BASE_URL).
                addConverterFactory(GsonConverterFactory.create(gson)).build()
        var googlePlaceAPI = retrofit.create(PlaceAutoCompleteAPI::class.java)
        var predictionCall = googlePlaceAPI.loadPredictions(value)
        predictionCall.enqueue(this)

    }

    override fun onResponse(call: Call<Prediction>, response: Response<Prediction>) {
        if (response.isSuccessful) {
            val predictions = response.body()
            // The value setter must run on the main thread, where Retrofit's Android callbacks
            // arrive.
            predictionData.value = predictions
        } else {
            val errPrediction = response.errorBody()
            // Error bodies are only printed, and observers of predictionData are not told.
            System.out.println(errPrediction)
        }
    }

    override fun onFailure(call: Call<Prediction>, t: Throwable) {
        t.printStackTrace()
    }
}
