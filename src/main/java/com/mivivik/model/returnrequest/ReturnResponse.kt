/*
 * Gson model for a paged list of return entries: data holds the items, and the integer fields
 * carry paging counts. Each field stays null when its key is absent.
 */
package com.mivivik.model.returnrequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReturnResponse {
    @SerializedName("data")
    @Expose
    var data: List<Data>? = null

    @SerializedName("filterCount")
    @Expose
    var filterCount: Int? = null

    @SerializedName("limit")
    @Expose
    var limit: Int? = null

    @SerializedName("nextHit")
    @Expose
    var nextHit: Int? = null

    @SerializedName("pageNo")
    @Expose
    var pageNo: Int? = null

    @SerializedName("total")
    @Expose
    var total: Int? = null

    @SerializedName("totalPage")
    @Expose
    var totalPage: Int? = null

}
