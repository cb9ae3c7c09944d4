/*
 * Notification types whose toString lowercases the name, so hawkerAtDoorstep prints as
 * hawkeratdoorstep, which valueOf won't accept back.
 */
package com.mivivik.enums

enum class NotificationtypeEnum {
      requestAccepted, hawkerAtDoorstep, requestCancelByHawker, orderCancelByHawker, orderDelivered, requestCompleted, requestAutoRejected,userMakePayment;
    override fun toString(): String {
        return super.toString().lowercase()
    }
}
