/*
 * Gson model for a paged wallet list, using the same paging keys as the return listing response.
 */
package com.mivivik.model.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because it implements java.io.Serializable, the Datum elements in data must also be serializable
 * for Java serialization to succeed.
 */
class WalletListResponse:Serializable {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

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
