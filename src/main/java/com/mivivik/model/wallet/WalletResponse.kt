/*
 * Gson model for wallet balances: usable points and wallet amount as Float, plus a list of
 * WalletDetail entries.
 */
package com.mivivik.model.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WalletResponse:Serializable {
    @SerializedName("usableVePoints")
    @Expose
    var usableVePoints: Float? = null

    @SerializedName("wallet")
    @Expose
    var wallet: Float? = null

    @SerializedName("walletDetails")
    @Expose
    var walletDetails: List<WalletDetail>? = null
}
