/*
 * Gson model for a single boolean setting; it is null, not false, when the JSON omits it.
 */
package com.mivivik.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SettingResponse:Serializable {
    @Expose
    @SerializedName("isPushNotification")
    var isPushNotification: Boolean? = null
}
