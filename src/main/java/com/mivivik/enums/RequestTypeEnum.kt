/*
 * Request types; toString lowercases names, so requestNow prints as requestnow.
 */
package com.mivivik.enums

enum class RequestTypeEnum {
    requestNow, schedule, asapDelivery, scheduleDevlivery;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
