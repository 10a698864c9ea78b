/*
 * Holder exposing the single-title layout's title text view.
 */
package it.quanolio.shopping.ui.rows.view_holder

import android.widget.TextView
import it.quanolio.shopping.R

class SingleItemTitleViewHolder : KotlinEpoxyHolder() {
    val title: TextView by bind(R.id.title)
}
