package it.quanolio.shopping.util.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

/**
 * The app's primary button for XML layouts. ACTIVE shows the active background and text colour
 * (by default white on the action colour) and takes taps; INACTIVE is greyed out and disabled.
 */
class QuanolioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class ButtonState { ACTIVE, INACTIVE }

    private var state = ButtonState.ACTIVE

    private var activeBackground: Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.action))

    @ColorRes
    private var activeTextColor: Int = R.color.white

    init {
        isAllCaps = false
        gravity = Gravity.CENTER
        configButton(state)
    }

    fun configButton(state: ButtonState) {
        this.state = state
        when (state) {
            ButtonState.ACTIVE -> {
                isEnabled = true
                background = activeBackground
                setTextColor(ContextCompat.getColor(context, activeTextColor))
            }
            ButtonState.INACTIVE -> {
                isEnabled = false
                background = ColorDrawable(ContextCompat.getColor(context, R.color.light))
                setTextColor(ContextCompat.getColor(context, R.color.medium))
            }
        }
    }

    /**
     * Sets the label and the state together.
     */
    fun setText(text: String, state: ButtonState) {
        this.text = text
        configButton(state)
    }

    /**
     * The background used while ACTIVE; applied at once when the button is ACTIVE.
     */
    fun setActiveBackground(background: Drawable) {
        activeBackground = background
        if (state == ButtonState.ACTIVE) this.background = background
    }

    /**
     * Like setActiveBackground, for configs whose background is optional: null keeps the current
     * one.
     */
    fun setButtonBackground(background: Drawable?) {
        background?.let(::setActiveBackground)
    }

    fun setTextActiveColor(@ColorRes color: Int) {
        activeTextColor = color
        if (state == ButtonState.ACTIVE) setTextColor(ContextCompat.getColor(context, color))
    }
}
