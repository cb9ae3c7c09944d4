/*
 * Callback that hands a clicked PostRedeemVegCoin item to whatever implements it.
 */
package com.mivivik.marketing_scheme

interface SchemeAdapteOnClick {
    fun onItemClick(productListItem: PostRedeemVegCoin)
}
