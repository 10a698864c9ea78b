/*
 * Holder exposing the footer layout's description text view.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.widget.TextView
import it.quanolio.shopping.R

class ListItemFooterViewHolder : KotlinEpoxyHolder() {
    val description: TextView by bind(R.id.description)
}
