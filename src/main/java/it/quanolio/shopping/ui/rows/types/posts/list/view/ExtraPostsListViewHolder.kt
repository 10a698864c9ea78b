/*
 * Holds the views of the extra posts row. Each view is looked up by id through the bind delegate
 * inherited from KotlinEpoxyHolder, and ExtraPostsListItem reads them as properties.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class ExtraPostsListViewHolder: KotlinEpoxyHolder() {

    /**
     * Root tap target, whose click listener ExtraPostsListItem sets and clears.
     */
    val container by bind<View>(R.id.container)

    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    val expires by bind<TextView>(R.id.expiration)
    val pricePrimary by bind<TextView>(R.id.pricePrimary)
    val priceSecondary by bind<TextView>(R.id.priceSecondary)
    val label by bind<TextView>(R.id.label)

}
