/*
 * Stores an error text and a dialog flag twice each: once read-only and once as a reassignable
 * nullable copy.
 */
package com.mivivik.model

class ValidationResponse(errorMsg: String, showDialog: Boolean) {
    val errorMsg = errorMsg
    val showDialog = showDialog
    var message: String? = errorMsg
    var showdialog: Boolean? = showDialog
}
