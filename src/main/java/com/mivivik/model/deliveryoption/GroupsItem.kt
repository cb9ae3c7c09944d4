/*
 * Holds one delivery group with its day range and its own slot list; the day bounds default to 0
 * rather than null when not supplied.
 */
package com.mivivik.model.deliveryoption

import com.google.gson.annotations.SerializedName

data class GroupsItem(
		@SerializedName("_id") val _id : String? = null,
		@SerializedName("groupName") val groupName : String? = null,
		@SerializedName("title") val title : String? = null,
		@SerializedName("groupStartDay") val groupStartDay : Int? = 0,
		@SerializedName("groupEndDay") val groupEndDay : Int? = 0,
		@SerializedName("slots") val slots : List<SlotsItem>? = null
)
