/*
 * A FrameLayout that inflates tier_progress_view into itself and shows tier progress as both a
 * circle and a text label, alongside a tier icon. Child views are looked up by id on each call,
 * and setProgress feeds the same pair of numbers to both the circle and the label.
 */
package it.quanolio.shopping.ui.tiers.overview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.progress.CircularProgressView

class TierProgressView : FrameLayout {

    /**
     * Every constructor inflates the same layout as children of this view, so the ids used below
     * resolve whichever constructor the caller or XML inflation picks.
     */
    constructor(context: Context) : super(context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.tier_progress_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.tier_progress_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.tier_progress_view, this)
    }

    private fun setLabelProgress(current: Int, total: Int) {
        // For example, current 40 and total 100 give "40/100*"; nothing here checks that current
        // stays within total.
        findViewById<TextView>(R.id.progressLabel).text = "$current/$total*"
    }

    private fun setCircleProgress(current: Int, total: Int) {
        findViewById<CircularProgressView>(R.id.progressCircle).setProgress(current, total)
    }

    fun setProgress(current: Int, total: Int) {
        setCircleProgress(current, total)
        setLabelProgress(current, total)
    }

    fun setTierIcon(drawable: Drawable?) {
        findViewById<ImageView>(R.id.tierIcon).setImageDrawable(drawable)
    }

}
