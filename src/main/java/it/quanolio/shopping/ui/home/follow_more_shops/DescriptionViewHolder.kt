/*
 * Holder that looks up the description TextView in the row layout used by DescriptionListItem.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class DescriptionViewHolder : KotlinEpoxyHolder() {

	val description by bind<TextView>(R.id.description)

}
