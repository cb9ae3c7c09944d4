/*
 * Gson-mapped wrapper holding the list under the JSON key "requests"; it stays null when that key
 * is absent.
 */
package com.mivivik.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.myorders.MyOrderListResponseData
import java.io.Serializable

class HawkerRequesrtsListResponse:Serializable {
    @Expose
    @SerializedName("requests")
    val requests: List<MyOrderListResponseData>? = null
}
