package com.mivivik.customviews

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that adds a space after every four digits
 * to mask and beautify the user's card number.
 */
class CardEditText : TextWatcher {

    // Do a regex to delete non-digits from the original input
    companion object {
        private val nonDigits = "[^\\d]".toRegex()
    }

    private var current = "" // Keep track of what the current formatting of the card

    override fun afterTextChanged(s: Editable) {
        if (s.toString() != current) {

            val cleanString = nonDigits.replace(s.toString(), "")

            // Only reformat up to 16 digits; longer input reverts to the previous text
            if (cleanString.length <= 16) {
                current = cleanString.chunked(4).joinToString(" ")
                // Filters are cleared so a length filter cannot cut the added spaces off the
                // replaced text.
                s.filters = arrayOf() // Remove all filters
            }

            // Replace the text with the formatted string.
            val length = s.length
            // The replace fires afterTextChanged again, but s then equals current and the check
            // above stops the loop.
            s.replace(0, length, current, 0, current.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
