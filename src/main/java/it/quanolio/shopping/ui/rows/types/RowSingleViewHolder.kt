/*
 * Holds the views of a single row item, including a cost field; the class is open so other holders
 * can extend it.
 */
package it.quanolio.shopping.ui.rows.types

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone

open class RowSingleViewHolder : KotlinEpoxyHolder() {
    val container: View by bind(R.id.container)
    val image: ErrorHandlingImageView by bind(R.id.image)

    val title: TextView by bind(R.id.title)
    val subtitle1: TextView by bind(R.id.subtitle1)
    val pricePrimary: TextView by bind(R.id.pricePrimary)
    val priceSecondary: TextView by bind(R.id.priceSecondary)
    val subtitle2: TextView by bind(R.id.subtitle2)

    val label: TextView by bind(R.id.label)
    val unavailable: TextView by bind(R.id.unavailable)
    val cost: TextView by bind(R.id.cost)

    /**
     * Clears the click listener and resets the image to a plain color. Every text view except
     * label is both emptied and hidden, so a reused holder shows nothing until binding makes each
     * filled field visible again.
     */
    fun unbind() {
        container.setOnClickListener(null)
        image.setImageResource(R.color.light)
        title.apply { text = ""; gone() }
        subtitle1.apply { text = ""; gone() }
        subtitle2.apply { text = ""; gone() }
        pricePrimary.apply { text = ""; gone() }
        priceSecondary.apply { text = ""; gone() }
        unavailable.apply { text = ""; gone() }
        cost.apply { text = ""; gone() }
    }
}
