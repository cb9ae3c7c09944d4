/*
 * Gson fills the coin balance and wallet detail list, both marked @Expose and null until set;
 * Serializable allows Java serialization.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.wallet.WalletDetail

import java.io.Serializable

class MagicCoinResponse : Serializable {
    @SerializedName("coinAvailable")
    @Expose
    var coinAvailable: Float?=null
    @SerializedName("coinWalletDetails")
    @Expose
    var coinWalletDetails: MutableList<WalletDetail>?=null
}
