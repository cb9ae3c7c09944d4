// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the wallet, magic coins, schemes and gifts, referral rules and offers.
package com.mivivik.standin

internal fun StandInServer.walletRoutes() {
}
