/*
 * Gson-mapped holder for a chosen delivery slot, with every JSON key matching its property name.
 * Slot id, date and time are fixed at construction, while the schedule and group fields stay
 * reassignable afterwards.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import com.google.gson.annotations.SerializedName

class DeliverySelectedDateTimeModel(
    @SerializedName("slotId")
    val slotId: String? = null,

    @SerializedName("deliveryDate")
    val deliveryDate:String? = null,

    @SerializedName("deliveryTime")
    val deliveryTime:String? = null,

    @SerializedName("scheduleEndTime")
    var scheduleEndTime:String? = null,

    @SerializedName("scheduleTime")
    var scheduleTime:String? = null,

    @SerializedName("groupName")
    var groupName:String? = null,

    @SerializedName("groupId")
    var groupId:String? = null
)
