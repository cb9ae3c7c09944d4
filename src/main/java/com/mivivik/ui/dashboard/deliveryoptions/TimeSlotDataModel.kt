/*
 * Delivery time slot that Gson reads from JSON and that can also go through Java serialization,
 * for example in a Bundle.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TimeSlotDataModel(
    @field:Expose @field:SerializedName("scheduleEndTime") var scheduleEndTime: String?=null,
    @field:Expose @field:SerializedName("scheduleTime")
    var scheduleTime: String? =null,
    @field:Expose @field:SerializedName("groupName") var groupName: String?=null,
    @field:Expose @field:SerializedName("groupId") var groupId: String?=null,
    @field:Transient var groupDate: String?=null,
    @field:Transient var groupTime: String?=null
) : Serializable
