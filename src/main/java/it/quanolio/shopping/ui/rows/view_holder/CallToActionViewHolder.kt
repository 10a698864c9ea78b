/*
 * Fills the call-to-action row by making the whole container clickable and showing a coloured
 * title line above a plain description line. Views and strings are resolved lazily, so bind only
 * works after the holder's view has been attached.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

class CallToActionViewHolder : KotlinEpoxyHolder() {

    private val container: FrameLayout by bind(R.id.container)
    private val callToActionText: TextView by bind(R.id.call_to_action_text)
    /**
     * Read from the container's resources on first bind and reused for every later bind of this
     * holder.
     */
    private val followMoreShopsTitle by lazy {
        container.resources.getString(R.string.follow_more_shops_title)
    }
    private val followMoreShopsDescription by lazy {
        container.resources.getString(R.string.follow_more_shops_description)
    }

    /**
     * Colours every character of s, from index 0 up to s.length, with R.color.action.
     */
    private fun createSpannable(s: String): SpannableString {
        val str = SpannableString(s)
        str.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.action)),
            0,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return str
    }

    fun bind(clickAction: () -> Unit) {
        container.setOnClickListener { clickAction.invoke() }
        // Assigning text first replaces what a recycled holder showed, so the appends below never
        // pile up across binds.
        callToActionText.text = createSpannable(followMoreShopsTitle)
        callToActionText.append("\n")
        callToActionText.append(followMoreShopsDescription)
    }
}
