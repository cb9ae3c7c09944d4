/*
 * Gson model for one page of wallet coin entries. It holds paging counters and a data list of
 * Datum1. Each field maps from the JSON key named in SerializedName, and any key that is absent
 * leaves its field null.
 */
package com.mivivik.ui.scheme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.marketing_scheme.Datum1
import java.io.Serializable

class MegaCoinListResponse: Serializable {
    @SerializedName("pageNo")
    @Expose
    var pageNo: Int? = null

    @SerializedName("total")
    @Expose
    var total: Int? = null

    @SerializedName("limit")
    @Expose
    var limit: Int? = null

    @SerializedName("totalPage")
    @Expose
    var totalPage: Int? = null

    @SerializedName("nextHit")
    @Expose
    var nextHit: Int? = null

    @SerializedName("filterCount")
    @Expose
    var filterCount: Int? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: Int? = null

    /**
     * Entries in the form MegaCoinListAdapter displays.
     */
    @SerializedName("data")
    @Expose
    var data: List<Datum1>? = null
}
