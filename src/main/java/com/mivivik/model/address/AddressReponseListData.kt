/*
 * Wraps the JSON array under "address" as AddressListResponse entries; it is null when absent.
 */
package com.mivivik.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddressReponseListData:Serializable {
    @Expose
    @SerializedName("address")
    val address: List<AddressListResponse>? = null
}
