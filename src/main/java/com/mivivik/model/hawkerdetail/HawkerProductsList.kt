/*
 * Wraps a JSON "data" array as product items; a missing array leaves data null rather than empty.
 */
package com.mivivik.model.hawkerdetail

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HawkerProductsList : Serializable {
    @SerializedName("data")
    @Expose
    val data: List<HawkerProductListDataResponse>? = null

}
