/*
 * An interface with a lowercase name whose only method has the same name and an empty body.
 */
package com.mivivik.listeners

interface cancelReorder {
    fun cancelReorder(){

    }
}
