package unnamed

import android.text.TextUtils
import android.widget.TextView

/**
 * Collapses a text view to a number of lines, ending in an ellipsis, or expands it to its full
 * text.
 */
object ExpandableTextView {

    /**
     * maxLine -1 (or any value below 1) shows the whole text; otherwise the text is cut after
     * maxLine lines.
     */
    @JvmStatic
    fun makeTextViewResizable(tv: TextView, maxLine: Int) {
        if (maxLine < 1) {
            // Int.MAX_VALUE lines with no ellipsis undoes an earlier collapse.
            tv.maxLines = Int.MAX_VALUE
            tv.ellipsize = null
        } else {
            tv.maxLines = maxLine
            // END puts the ellipsis at the end of the last line shown.
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }
}
