/*
 * Gson model of a distance entry, holding a list of coordinates and a calculated value, made
 * Parcelable by hand through a CREATOR companion; the Parcelize tag here is the package's own
 * empty annotation.
 */
package com.mivivik.googleplaces

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Parcelize
data class Dist(
	@SerializedName("location") val location: List<Double>? = null,
	@SerializedName("calculated") val calculated: Double? = null
	): Parcelable {

	// Reading the location list back from a parcel is not supported.
	constructor(parcel: Parcel) : this(TODO("location"), null)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(calculated)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Dist> {
		override fun createFromParcel(parcel: Parcel): Dist {
			return Dist(parcel)
		}

		override fun newArray(size: Int): Array<Dist?> {
			return arrayOfNulls(size)
		}
	}
}
