package com.mivivik.googleplaces

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Google Places Autocomplete reply: the matching predictions and the status.
 */
class Prediction {
    @SerializedName("predictions")
    @Expose
    var predictions: List<PredictionsItem>? = null

    /**
     * Check it before predictions, which is null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    var status: String? = null
}
