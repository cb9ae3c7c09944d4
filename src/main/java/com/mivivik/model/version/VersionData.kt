package com.mivivik.model.version

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Payload of the app version check (GET app/verison), read by SplashActivity: the server says
 * whether this build must be updated or the app is down for maintenance, with the dialog's title
 * and text.
 */
class VersionData {
    /**
     * Null when the server leaves the field out, so read it as forceUpdate == true.
     */
    @SerializedName("forceUpdate")
    @Expose
    var forceUpdate: Boolean? = null

    /**
     * Null reads as not in maintenance only when compared with == true.
     */
    @SerializedName("isMaintenance")
    @Expose
    var isMaintenance: Boolean? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
