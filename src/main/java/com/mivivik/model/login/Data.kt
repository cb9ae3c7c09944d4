/*
 * Because any has no @SerializedName, Gson fills it only from a JSON key named "any".
 */
package com.mivivik.model.login

data class Data(
    val any: Any? = null
)
