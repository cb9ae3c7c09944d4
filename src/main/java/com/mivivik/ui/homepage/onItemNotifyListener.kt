/*
 * Callback that receives one product list item passed as a string.
 */
package com.mivivik.ui.homepage

interface onItemNotifyListener {
    fun onItemNotifyListener(productListItem: String)
}
