package com.mivivik.fcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * FCM data payload parsed by Gson; Serializable because it is put whole into the launch Intent.
 */
class NotificationModel : Serializable {
    /**
     * Every field is a String, which keeps the class serializable; each stays null when the
     * payload lacks its key.
     */
    @SerializedName("notificationType")
    @Expose
    var notificationType: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("requestId")
    @Expose
    var requestId: String? = null
}
