/*
 * Gson fills the category list from JSON, and Serializable lets the whole response go through Java
 * serialization.
 */
package com.mivivik.ui.dashboard.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.ui.splash.CategoryModel

import java.io.Serializable

class CategoryListResponse : Serializable {
    @SerializedName("category")
    @Expose
    var category: List<CategoryModel>? = null
        /**
         * With a private setter, other code can only read the list, while Gson sets it by
         * reflection.
         */
        private set
}
