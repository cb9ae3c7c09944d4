/*
 * A single abstract method that takes a view, an answer string and a position.
 */
package com.mivivik.listeners

import android.view.View

interface LogoutDialogCallback {
    fun onSubmit(
        view: View,
        accept: String, position: Int
    )

}
