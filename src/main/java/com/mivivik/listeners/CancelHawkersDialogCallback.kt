/*
 * A single abstract hook that takes a view, an answer string, a position and a reason id.
 */
package com.mivivik.listeners

import android.view.View

interface CancelHawkersDialogCallback {
     fun onYes(view: View, accept: String, position: Int, reasonID: String)

}
