/*
 * TextView helpers that fade in new text, render HTML with clickable links, and show or hide the
 * view depending on whether the text is blank. setHtmlText parses the HTML and linkifies plain web
 * addresses, emails and phone numbers. It then puts back the HTML's own URLSpans so anchors keep
 * their targets. LinkMovementMethod makes those spans respond to taps.
 */
package it.quanolio.shopping.util

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

fun TextView.fadeInText(newText: String, duration: Long? = null) {
    // With no duration given, the platform's short animation time is used.
    val animDuration = duration ?: this.resources.getInteger(
        android.R.integer.config_shortAnimTime
    ).toLong()

    // Alpha is reset before the text changes, so the new text starts invisible and fades to fully
    // opaque.
    this.alpha = 0f
    this.text = newText
    animate().setDuration(animDuration).alpha(1f)
}

@Suppress("DEPRECATION")
fun TextView.setHtmlText(htmlText: String) {
    movementMethod = LinkMovementMethod.getInstance()
    text = htmlText.toSpannableWithHtmlAndAutoLink()
}

fun TextView.setHtmlText(@StringRes resId: Int) {
    val string = context.getString(resId)
    setHtmlText(string)
}

fun TextView.setTextOrMakeInvisibleIfBlank(text: String?) {
    if (text.isNullOrBlank()) {
        // INVISIBLE keeps the view's space in the layout, whereas the next helper calls gone(); in
        // both helpers blank input leaves the previous text in place.
        visibility = View.INVISIBLE
    } else {
        this.text = text
        show()
    }
}

fun TextView.setTextAndShowIfNotBlank(text: String?) {
    if (text.isNullOrBlank()) {
        gone()
    } else {
        this.text = text
        show()
    }
}

@Suppress("DEPRECATION")
private fun String.toSpannableWithHtmlAndAutoLink(): Spannable {
    val htmlTextWithLinks = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    // valueOf copies the parsed spans into a mutable SpannableString that Linkify can change.
    val spannableString = SpannableString.valueOf(htmlTextWithLinks)

    // Add auto link to raw text, useful if text doesn't contain spans with links
    Linkify.addLinks(spannableString, Linkify.ALL)

    // Put the URLSpans of the HTML text back onto the linkified text
    htmlTextWithLinks
        .getSpans(0, htmlTextWithLinks.length, URLSpan::class.java)
        .forEach {
            // This is needed because Linkify.addLinks removes the URLSpans already on the
            // spannable; the offsets still match because both objects hold the same characters.
            spannableString.setSpan(
                it,
                htmlTextWithLinks.getSpanStart(it),
                htmlTextWithLinks.getSpanEnd(it),
                htmlTextWithLinks.getSpanFlags(it)
            )
        }
    // The result holds both kinds of link, with the HTML anchors set again after the auto-detected
    // ones.
    return spannableString
}
