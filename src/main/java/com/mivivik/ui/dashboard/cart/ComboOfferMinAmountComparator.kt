/*
 * Orders items by minAmount after casting each to ComboOfferListItem; compareValues puts null
 * items or amounts first.
 */
package com.mivivik.ui.dashboard.cart

class ComboOfferMinAmountComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as ComboOfferListItem?)?.minAmount, (b as ComboOfferListItem?)?.minAmount)
    }

}
