package com.mivivik.ui.homepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the home "deals of the day" call: status code and the section (valid flag, title, products) in data.
 */
class DealsofTheDayResponce {
    /**
     * Gson fills fields by these names, and a field missing from the reply stays null.
     */
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int? = null

    @SerializedName("data")
    @Expose
    var data: Datas? = null
}
