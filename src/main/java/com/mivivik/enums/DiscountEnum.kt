/*
 * Discount kinds; toString lowercases each name, giving discount or cashback.
 */
package com.mivivik.enums

enum class DiscountEnum {
    discount, cashback;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
