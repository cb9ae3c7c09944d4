/*
 * Both methods are abstract and take the same view, answer string and position.
 */
package com.mivivik.listeners

import android.view.View

interface DeleteDialogCallback {
    fun onSubmit(view: View, accept: String, position: Int,)
    fun onCancel(view: View, accept: String, position: Int)

}
