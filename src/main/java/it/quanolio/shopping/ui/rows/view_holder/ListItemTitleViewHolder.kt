/*
 * Holder exposing the title and see-all text views of a title row.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.widget.TextView
import it.quanolio.shopping.R

class ListItemTitleViewHolder : KotlinEpoxyHolder() {
    val title: TextView by bind(R.id.title)
    val seeAll: TextView by bind(R.id.see_all)
}
