/*
 * Fetches Directions API routes through Retrofit and publishes each parsed reply to observers.
 * apiGooglePath builds a client and enqueues the request with this ViewModel as its callback, and
 * onResponse stores a successful body in predictionData; error bodies and failures are only
 * printed.
 */
package com.mivivik.googleplaces

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.GsonBuilder
import com.mivivik.googleplaces.googlepath.Response

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GooglePathClient : ViewModel(), Callback<com.mivivik.googleplaces.googlepath.Response> {
    private val BASE_URL = "https://maps.googleapis.com/maps/"
    val predictionData: MutableLiveData<com.mivivik.googleplaces.googlepath.Response> by lazy { MutableLiveData<com.mivivik.googleplaces.googlepath.Response>() }

    /**
     * Builds a new Retrofit client on every call; lenient Gson accepts loosely formed JSON.
     */
    fun apiGooglePath(origin: String, destination: String, key: String) {
        val gson = GsonBuilder().setLenient().create()
        val retrofit = Retrofit.Builder().baseUrl(BASE_URL).
                addConverterFactory(GsonConverterFactory.create(gson)).build()
        var googlePlaceAPI = retrofit.create(PlaceAutoCompleteAPI::class.java)
        var call = googlePlaceAPI.getDrawPathDetails(origin, destination, key)
        // Asynchronous; on Android, Retrofit runs the callback on the main thread, where setting
        // LiveData.value is allowed.
        call.enqueue(this)
    }

    override fun onResponse(call: Call<com.mivivik.googleplaces.googlepath.Response>, response: retrofit2.Response<com.mivivik.googleplaces.googlepath.Response>) {
        if (response.isSuccessful) {
            val predictions = response.body()
            predictionData.value = predictions
        } else {
            val errPrediction = response.errorBody()
            System.out.println(errPrediction)
        }
    }

    override fun onFailure(call: Call<com.mivivik.googleplaces.googlepath.Response>, t: Throwable) {
        t.printStackTrace()
    }
}
