/*
 * Retrofit endpoints, relative to the client's base URL, for autocomplete, place details and
 * directions.
 */
package com.mivivik.googleplaces

import com.mivivik.googleplaces.googlepath.Response

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PlaceAutoCompleteAPI {
    /**
     * The fixed query limits results to establishments with country code in, and Retrofit appends
     * the input parameter.
     */
    @GET("api/place/autocomplete/json?components=country:in&types=establishment&key=YOUR_API_KEY")
    fun loadPredictions(@Query("input") address: String): Call<Prediction>

    @GET("api/place/details/json?fields=geometry/location&key=YOUR_API_KEY")
    fun getDetail( @Query("placeid") id:String): Call<PlacesDetail>

    /**
     * Here the key arrives as a call parameter.
     */
    @GET("api/directions/json?")
    fun getDrawPathDetails( @Query("origin") origin:String,
                            @Query("destination") destination:String,
                            @Query("key") key:String): Call<Response>
}
