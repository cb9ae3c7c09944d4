// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the product list (categories, filter and sort, paging, search), product detail and notify-me.
package com.mivivik.standin

internal fun StandInServer.productRoutes() {
}
