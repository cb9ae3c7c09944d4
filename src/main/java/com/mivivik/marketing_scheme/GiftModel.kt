/*
 * Holds one gift as display values; coin, name and description must be non-null.
 */
package com.mivivik.marketing_scheme

data class GiftModel(
        val imgUrl: String? = null,
        val coin: String,
        val giftId: String?,
        val status: String?,
        val name: String,
        val description: String
)
