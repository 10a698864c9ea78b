package it.quanolio.shopping.util.widgets.topbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import it.quanolio.shopping.R

/**
 * The app's toolbar view for XML layouts, configured by configTopBar: the Toolbar carries the
 * navigation (back) button and the title.
 */
open class TopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @LayoutRes layoutRes: Int = R.layout.top_bar,
) : FrameLayout(context, attrs) {

    val toolbar: Toolbar

    init {
        inflate(context, layoutRes, this)
        toolbar = findViewById(R.id.top_bar_toolbar)
    }

    open fun setTitle(title: CharSequence?) {
        toolbar.title = title
    }
}
