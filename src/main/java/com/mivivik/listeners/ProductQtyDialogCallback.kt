/*
 * An abstract hook that receives a position, an id, a pack size and the ProgressDialog instance.
 */
package com.mivivik.listeners

import android.app.ProgressDialog

interface ProductQtyDialogCallback {
    fun onQtyAdd(
        mPosition: Int, productID: Int,
        packSize: Float, alertDialog: ProgressDialog
    )
}
