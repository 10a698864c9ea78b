/*
 * A black view that starts transparent, fades in to dim whatever lies beneath it and fades out
 * again. Both constructors set the same starting state.
 */
package it.quanolio.shopping.util.widgets

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R

class DimmingView : View {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        // Alpha starts at 0, so the view draws nothing until showDimming raises it.
        alpha = 0f
        background = ContextCompat.getDrawable(context, R.color.black)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int)
            : super(context, attrs, defStyle, defStyleRes) {
        alpha = 0f
        background = ContextCompat.getDrawable(context, R.color.black)
    }

    fun hideDimming(
        duration: Long = 300,
        hiddenVisibility: Int = View.GONE
    ) {
        // Visibility changes only after the fade ends, so the fade-out stays visible; GONE frees
        // layout space, while INVISIBLE would keep it.
        animate().alpha(0f).setDuration(duration).withEndAction {
            visibility = hiddenVisibility
        }.start()
    }

    fun showDimming(
        duration: Long = 300,
        alpha: Float = 1f
    ) {
        // The view becomes VISIBLE as the animation starts; a target alpha below 1 gives partial
        // dimming.
        animate().withStartAction {
            visibility = View.VISIBLE
        }.alpha(alpha).setDuration(duration).start()
    }
}
