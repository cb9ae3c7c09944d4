/*
 * Request statuses whose toString lowercases the name, so cancelByUser prints as cancelbyuser,
 * which valueOf won't accept back.
 */
package com.mivivik.enums

enum class RequestStatusEnum {
    pending, accept, reject, cancelByUser, cancelByHawker, paymentRequest, paymentSuccess, completed, delivered,scheduled,autoReject,failed,success,cancel,none;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
