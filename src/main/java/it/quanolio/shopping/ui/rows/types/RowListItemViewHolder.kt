/*
 * Holds the views of a row list item and switches them between a placeholder loading look and an
 * empty reset look. showLoading makes the container visible, paints the image with a plain color,
 * blanks the texts, hides the label and reveals the three mock views. hideLoading hides only those
 * mocks. unbind clears the click listener and texts, shows the price section again and restores a
 * two-line title limit, so a reused holder starts from the same layout.
 */
package it.quanolio.shopping.ui.rows.types

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class RowListItemViewHolder : KotlinEpoxyHolder() {
    val container: View by bind(R.id.container)
    val image: ErrorHandlingImageView by bind(R.id.image)
    val title: TextView by bind(R.id.title)
    val pricesSection: ConstraintLayout by bind(R.id.pricesSection)

    val primaryPrice: TextView by bind(R.id.pricePrimary)
    val secondaryPrice: TextView by bind(R.id.priceSecondary)

    val subtitle: TextView by bind(R.id.subtitle)
    val label: TextView by bind(R.id.label)
    val unavailable: TextView by bind(R.id.unavailable)

    // loading mocks
    private val mock1: View by bind(R.id.mock1)
    private val mock2: View by bind(R.id.mock2)
    private val mock3: View by bind(R.id.mock3)

    /**
     * Leaves the blanked texts and image from showLoading untouched, so the real content must be
     * set separately.
     */
    fun hideLoading() {
        mock1.gone()
        mock2.gone()
        mock3.gone()
    }

    fun showLoading() {
        container.visibility = View.VISIBLE
        image.setImageResource(R.color.light)
        title.text = null
        primaryPrice.text = null
        secondaryPrice.text = null
        subtitle.text = null
        label.gone()
        mock1.show()
        mock2.show()
        mock3.show()
    }

    fun unbind() {
        container.setOnClickListener(null)
        image.setImageResource(R.color.light)
        title.text = String()
        pricesSection.show()

        primaryPrice.text = String()
        secondaryPrice.text = String()

        subtitle.text = String()
        label.text = String()
        unavailable.text = String()
        // Restoring the limit here undoes any maxLines change a previous row left on the reused
        // holder.
        title.maxLines = 2
    }
}
