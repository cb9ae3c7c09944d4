/*
 * Feedback targets; toString lowercases each name, giving order or request.
 */
package com.mivivik.enums

enum class FeedbackEnum {
    order,request;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
