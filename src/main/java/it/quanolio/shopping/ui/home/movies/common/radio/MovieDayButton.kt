/*
 * A vertical LinearLayout that stacks two centred TextViews, the day above the date, and
 * implements Checkable. The checked flag alone decides the look: updateLook picks the background
 * drawable and one text colour for both texts, and it runs once from init and then only when
 * setChecked changes the flag. dayString and dateString read and write the two TextViews directly,
 * with no copy kept.
 */
package it.quanolio.shopping.ui.home.movies.common.radio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

/**
 * One date of the movie dates strip: the day name above the date, drawn as selected while
 * checked (only one is checked at a time; the adapter moves the selection).
 */
class MovieDayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), Checkable {

    private val dayView = TextView(context).apply { gravity = Gravity.CENTER }
    private val dateView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Starts false and changes only through setChecked, so updateLook always sees the current
     * value.
     */
    private var checked = false

    var dayString: String
        get() = dayView.text.toString()
        set(value) {
            dayView.text = value
        }

    var dateString: String
        get() = dateView.text.toString()
        set(value) {
            dateView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        addView(dayView)
        addView(dateView)
        // Needed because setChecked redraws only on a change. Without it, a button that is never
        // checked would keep no background and the default text colour.
        updateLook()
    }

    override fun setChecked(checked: Boolean) {
        // Skips the redraw when nothing changes. For example, setChecked(true) on a checked button
        // leaves the background and colours alone.
        if (this.checked != checked) {
            this.checked = checked
            updateLook()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        // Assigning isChecked goes through setChecked, so toggle also redraws, e.g. false becomes
        // true and the checked drawable is set.
        isChecked = !checked
    }

    /**
     * Both TextViews get the same colour, so the day and the date always switch together with the
     * background.
     */
    private fun updateLook() {
        setBackgroundResource(
            if (checked) R.drawable.movie_day_button_checked else R.drawable.movie_day_button_unchecked
        )
        val textColor = ContextCompat.getColor(
            context,
            if (checked) R.color.movie_day_button_checked_text else R.color.movie_day_button_unchecked_text
        )
        dayView.setTextColor(textColor)
        dateView.setTextColor(textColor)
    }
}
