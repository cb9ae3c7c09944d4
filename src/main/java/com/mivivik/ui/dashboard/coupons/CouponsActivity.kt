package com.mivivik.ui.dashboard.coupons

import android.app.Dialog

/**
 * Top-level and nullable, so it is shared across the package and stays null until something
 * assigns it.
 */
var dialog: Dialog? = null
