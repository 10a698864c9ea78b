/*
 * A circular, bordered view that inflates its own layout and shows one tier icon, which callers
 * set through setTierIcon.
 */
package it.quanolio.shopping.ui.tiers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import it.quanolio.shopping.R

class TierIconCircle : FrameLayout {
    /**
     * Resolved lazily because the ImageView exists only after the init block has inflated the
     * layout into this view.
     */
    val tierIcon by lazy { findViewById<ImageView>(R.id.tierIcon) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.tier_icon_circle, this)
        background = ContextCompat.getDrawable(context, R.drawable.bordered_circle)
        // Padding depends on the measured width, so it is applied once layout has run
        post {
            // Uses a quarter of the width on each side: at 80 pixels wide, 20 pixels of padding
            // leave a 40-pixel icon.
            tierIcon.setPadding(width / 4, width / 4, width / 4, width / 4)
            tierIcon.visibility = View.VISIBLE
        }
    }

    fun setTierIcon(icon: Drawable?) {
        tierIcon.setImageDrawable(icon)
    }
}
