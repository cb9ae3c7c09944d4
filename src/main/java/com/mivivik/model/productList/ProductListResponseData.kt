/*
 * Pairs one list of ProductResDataItems with the productType string naming it; both stay null
 * until Gson fills them from JSON.
 */
package com.mivivik.model.productList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductListResponseData : Serializable{

    @Expose
    @SerializedName("product")
    var product : List<ProductResDataItems>? = null
    @Expose
    @SerializedName("productType")
    var productType : String? = null

}
