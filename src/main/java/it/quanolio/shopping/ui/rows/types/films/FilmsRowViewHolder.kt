/*
 * Holder for a film tile that binds the image and container views by id; showLoading makes the
 * tile visible with the light colour as its placeholder.
 */
package it.quanolio.shopping.ui.rows.types.films

import android.view.View
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView

class FilmsRowViewHolder : KotlinEpoxyHolder() {

    val image by bind<ErrorHandlingImageView>(R.id.image)
    val container by bind<View>(R.id.container)

    fun showLoading() {
        container.visibility = View.VISIBLE
        image.setImageResource(R.color.light)
    }
}
