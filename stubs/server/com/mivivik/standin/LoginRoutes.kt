// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the login area.
package com.mivivik.standin

internal fun StandInServer.loginRoutes() {
}
