package com.mivivik.ui.homepage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of the home dashboard sections: status code and, in data, the total and the section records.
 */
class PaginationListItems {
    /**
     * Both fields stay null when the reply omits them, so readers must check.
     */
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int? = null

    @SerializedName("data")
    @Expose
    var data: Data? = null
}
