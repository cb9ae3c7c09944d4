// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the hawkers (listing, search, detail, preferred hawkers, requests, QR scan).
package com.mivivik.standin

internal fun StandInServer.hawkerRoutes() {
}
