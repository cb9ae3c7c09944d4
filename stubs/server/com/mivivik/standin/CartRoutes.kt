// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the cart (the user's cart rows, prices, coupons, combo offers, minimum cart value, delivery charges, slots, wallet balance at checkout).
package com.mivivik.standin

internal fun StandInServer.cartRoutes() {
}
