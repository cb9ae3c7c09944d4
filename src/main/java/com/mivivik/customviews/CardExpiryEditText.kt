package com.mivivik.customviews

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that adds a forward slash to the input field
 * to format the expiry date for the user's credit card.
 */
class CardExpiryEditText : TextWatcher {

    // Do a regex to delete non-digits from the original input
    companion object {
        private val nonDigits = "[^\\d]".toRegex()
    }

    private var current = "" // Keep track of what the current formatting of the card

    override fun afterTextChanged(s: Editable) {
        // Make sure we don't have an infinite loop when afterTextChanged is called
        if (s.toString() != current) {

            val cleanString = nonDigits.replace(s.toString(), "") // Remove non-digits
            // Only reformat up to 4 digits; longer input reverts to the previous text
            if (cleanString.length <= 4) {
                current = cleanString.chunked(2).joinToString("/")
                // Filters are cleared so a length filter cannot cut off the added slash.
                s.filters = arrayOf() // Remove all filters
            }

            // Replace the text with the formatted string.
            val length = s.length
            // Replacing retriggers this watcher; the equality check above ends it because the text
            // now matches current.
            s.replace(0, length, current, 0, current.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
