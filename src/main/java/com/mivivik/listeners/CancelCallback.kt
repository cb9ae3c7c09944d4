/*
 * A single abstract method that receives a cancel reason's title and its id, both as strings.
 */
package com.mivivik.listeners

interface CancelCallback {
     fun setCancelData(cancelReasonTitle: String, cancelReasonId: String)

}
