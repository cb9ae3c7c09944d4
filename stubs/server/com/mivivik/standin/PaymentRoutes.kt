// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of placing an order and paying (orders from the cart, payments and payment modes) and the order summaries.
package com.mivivik.standin

internal fun StandInServer.paymentRoutes() {
}
