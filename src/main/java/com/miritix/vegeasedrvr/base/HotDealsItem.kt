package com.miritix.vegeasedrvr.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One home hot deal: image path, link and product id.
 */
class HotDealsItem {
    /**
     * All three fields stay null when their keys are missing.
     */
    @SerializedName("image")
    @Expose
    val image: String? = null

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("productId")
    @Expose
    val productId: String? = null
}
