package it.quanolio.shopping.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * HTML from the backend made ready for a TextView.
 */
object HtmlTextHelper {

    /**
     * The HTML as styled text (links kept as spans), without the blank lines the paragraph tags
     * leave at the end.
     */
    fun getPrettyString(html: String): CharSequence {
        val spanned: Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        var end = spanned.length
        while (end > 0 && spanned[end - 1].isWhitespace()) end--
        return spanned.subSequence(0, end)
    }
}
