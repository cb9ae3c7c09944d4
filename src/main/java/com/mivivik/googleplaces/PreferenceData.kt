/*
 * Parcelize generates the Parcelable code, so this name, id and status record can travel in
 * Bundles.
 */
package com.mivivik.googleplaces

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreferenceData(
    val name: String? = null,

    val _id: String? = null,

    val status: String?=null,


) : Parcelable
