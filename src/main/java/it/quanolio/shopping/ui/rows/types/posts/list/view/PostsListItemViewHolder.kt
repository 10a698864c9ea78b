/*
 * Holds the views of one post list row and switches it between a placeholder look and a filled
 * look. Each view is looked up lazily through bind from the holder base. showLoading clears the
 * texts, paints the image a flat colour, hides the label and reveals three placeholder views.
 * hideLoading only hides those placeholders, so callers must fill the texts themselves afterwards.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.view.View
import android.widget.TextView

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class PostsListItemViewHolder : KotlinEpoxyHolder() {
  val container by bind<View>(R.id.container)
  val image by bind<ErrorHandlingImageView>(R.id.image)
  val title by bind<TextView>(R.id.title)
  val shopName by bind<TextView>(R.id.shopName)
  val expires by bind<TextView>(R.id.expiration)
  val pricePrimary by bind<TextView>(R.id.pricePrimary)
  val priceSecondary by bind<TextView>(R.id.priceSecondary)
  val label by bind<TextView>(R.id.label)

  private val mock1 by bind<View>(R.id.mock1)
  private val mock2 by bind<View>(R.id.mock2)
  private val mock3 by bind<View>(R.id.mock3)

  fun hideLoading() {
    mock1.gone()
    mock2.gone()
    mock3.gone()
  }

  fun showLoading() {
    // Overwrites any picture left by an earlier bind of this recycled row with a plain colour
    // resource.
    image.setImageResource(R.color.light)
    title.text = null
    shopName.text = null
    expires.text = null
    pricePrimary.text = null
    priceSecondary.text = null
    label.gone()
    mock1.show()
    mock2.show()
    mock3.show()
  }
}
