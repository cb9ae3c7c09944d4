// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the home area.
package com.mivivik.standin

internal fun StandInServer.homeRoutes() {
}
