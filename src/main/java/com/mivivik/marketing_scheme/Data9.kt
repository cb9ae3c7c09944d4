/*
 * Gson-mapped coin wallet: redeemed and available counts plus detail items, each field nullable
 * and null when absent.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class Data9(

    @field:SerializedName("coinRedeemed")
    val coinRedeemed: Int? = null,

    @field:SerializedName("coinAvailable")
    val coinAvailable: Int? = null,

    @field:SerializedName("coinWalletDetails")
    val coinWalletDetails: List<CoinWalletDetailsItem>? = null
)
