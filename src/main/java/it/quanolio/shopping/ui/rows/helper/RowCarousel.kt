/*
 * An Epoxy carousel view sized to match width and wrap height, with nested scrolling turned off
 * and no snap helper.
 */
package it.quanolio.shopping.ui.rows.helper

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class RowCarousel(context: Context) : Carousel(context) {
    init {
        isNestedScrollingEnabled = false
    }

    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory? = null
}
