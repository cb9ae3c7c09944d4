/*
 * Turns Retrofit callbacks into three outcomes. onSuccess gets the body of a 2xx response.
 * onFailure gets a FailureResponse for HTTP errors, timeouts and unresolved hosts. onError gets
 * any other throwable. Subclasses implement all three.
 */
package com.mivivik.base

import android.util.Log
import com.google.gson.Gson
import com.mivivik.model.FailureResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * App specific call back class that takes care of Failure, Error and Success response
 */
abstract class NetworkCallback<T> : Callback<T>, SuccessCallback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // A body is passed as it is, with an unchecked cast.
        if ((response.isSuccessful)) {
            Log.e("API_Success", " : " + Gson().toJson(response.body()))
            @Suppress("UNCHECKED_CAST")
            onSuccess(response.body() as T)

        } else {

            // This is the path plus query of the request URL.
            val url = call.request().url.toUrl().file

            onFailure(getFailureErrorBody(url, response))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.e("API_Failure", "**********failure")
        // Timeouts and unknown hosts are reported as no network through onFailure with
        // NO_INTERNET, not through onError.
        if (t is SocketTimeoutException || t is UnknownHostException) {
            onFailure(getFailureResponseForNoNetwork(t.toString()))
        } else {
            onError(t)
        }
    }

    private fun getFailureResponseForNoNetwork(message: String): FailureResponse {
        Log.e("API_FailureResp", "**********onfailurefornetwor")
        val failureResponse = FailureResponse()
        failureResponse.errorMessage = "No network"
        failureResponse.errorCode = NO_INTERNET
        return failureResponse
    }

    /**
     * The result starts from the HTTP status code and reason phrase. The message is replaced by
     * the body's "message" field when the body is a JSON object holding it. For example, 400 with
     * {"message":"Invalid pin"} gives code 400 and message Invalid pin. An empty, non-JSON or
     * keyless body throws JSONException, which is caught, so the reason phrase stays.
     */
    private fun getFailureErrorBody(url: String, errorBody: Response<T>): FailureResponse {
        val failureResponse = FailureResponse()
        failureResponse.errorCode = errorBody.code()
        failureResponse.errorMessage = errorBody.message()

        try {
            val errorBodyString = errorBody.errorBody()?.string() ?: ""
            val errorJson = JSONObject(errorBodyString)
            failureResponse.errorMessage = errorJson.getString("message")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return failureResponse

    }

    abstract fun onFailure(failureResponse: FailureResponse)
    abstract fun onError(throwable: Throwable)

    companion object {

        // This is the errorCode for no-network failures, below the range of HTTP status codes.
        const val NO_INTERNET = 9
    }
}
