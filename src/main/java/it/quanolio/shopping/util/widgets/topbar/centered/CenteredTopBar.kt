package it.quanolio.shopping.util.widgets.topbar.centered

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * TopBar whose title is centred over the whole bar instead of following the navigation button.
 */
class CenteredTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TopBar(context, attrs, R.layout.centered_top_bar) {

    private val titleView: TextView = findViewById(R.id.top_bar_title)

    override fun setTitle(title: CharSequence?) {
        toolbar.title = null
        titleView.text = title
    }
}
