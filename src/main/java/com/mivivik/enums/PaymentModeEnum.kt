/*
 * Payment modes; toString lowercases names, so veCash prints as vecash.
 */
package com.mivivik.enums

enum class PaymentModeEnum {
    netbanking, wallet, cash, paytm, none, card, veCash, upi;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
