package com.mivivik.ui.imageslider

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data part of StoreIdResponse: the id of the store serving the pincode.
 */
class StoreIdData {
    /**
     * This is the JSON key storeId, and the field stays null when the reply leaves it out.
     */
    @SerializedName("storeId")
    @Expose
    var storeId: String? = null
}
