/*
 * Both hooks have empty default bodies, so an implementer may override either one alone.
 */
package com.mivivik.listeners

interface AddressChangeRemoveItemCallback {
    fun onDeleteAddressChangeCartItemsCheck() {}

    fun onCancelPressedDialog()  {}
}
