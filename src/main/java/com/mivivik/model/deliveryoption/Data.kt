/*
 * Holds delivery groups and slots parsed from JSON, plus a list of time strings that has no
 * annotation, so Gson matches it by its own name.
 */
package com.mivivik.model.deliveryoption

import com.google.gson.annotations.SerializedName

data class Data(
		@SerializedName("groups") val groups : List<GroupsItem>? = null,
		@SerializedName("slots") val slots : List<SlotsItem>? = null,
		val timeValueArrayList: ArrayList<String>? = null
)
