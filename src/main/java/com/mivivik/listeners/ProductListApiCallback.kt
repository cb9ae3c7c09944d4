/*
 * A single hook, empty by default, that receives one Boolean flag.
 */
package com.mivivik.listeners

interface ProductListApiCallback {
    fun hitProductListApiCallback(hitApi : Boolean){}
}
