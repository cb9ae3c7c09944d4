/*
 * A Gson model for one scheme. Each JSON key maps through @SerializedName to a nullable property,
 * so a Kotlin name like id can differ from its key, _id.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

/**
 * Dates come in two forms here: startDate is a Long, while createdAt and updatedAt are strings.
 */
data class Data(

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("schemeId")
	val schemeId: String? = null,

	@SerializedName("rules")
	val rules: List<RulesItem>? = null,

	@SerializedName("shortDescription")
	val shortDescription: String? = null,

	@SerializedName("createdAt")
	val createdAt: String? = null,

	@SerializedName("sno")
	val sno: Int? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("schemeRule")
	val schemeRule: SchemeRule? = null,

	@SerializedName("startDate")
	val startDate: Long? = null,

	@SerializedName("status")
	val status: Boolean? = null,

	@SerializedName("updatedAt")
	val updatedAt: String? = null
)
