package com.mivivik.ui.imageslider

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the nearest-store lookup (near-store/products): the serving store's id in data.
 */
class StoreIdResponse {
    /**
     * This is null when the reply has no data object, so check it before reading storeId.
     */
    @SerializedName("data")
    @Expose
    var data: StoreIdData? = null
}
