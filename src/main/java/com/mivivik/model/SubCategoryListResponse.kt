/*
 * Wraps a JSON reply's subCategory array as a SubCategoryModel list, left null when the key is
 * absent.
 */
package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SubCategoryListResponse : Serializable {
    @SerializedName("subCategory")
    @Expose
    public val subCategory: List<SubCategoryModel>? = null
}
