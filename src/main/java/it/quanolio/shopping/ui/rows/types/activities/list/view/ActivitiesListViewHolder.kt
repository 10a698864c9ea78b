/*
 * Holds the views of one activity row, each bound by id through KotlinEpoxyHolder. It switches
 * between a loading look, shown by two placeholder views, and the content look.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class ActivitiesListViewHolder : KotlinEpoxyHolder() {

    val container by bind<View>(R.id.container)
    val image by bind<ErrorHandlingImageView>(R.id.image)
    val title by bind<TextView>(R.id.title)
    val date by bind<TextView>(R.id.date)

    private val mock1 by bind<View>(R.id.mock1)
    private val mock2 by bind<View>(R.id.mock2)

    fun hideLoading() {
        mock1.gone()
        mock2.gone()
    }

    /**
     * The image and texts are cleared before the placeholders appear, so no earlier row's content
     * shows while loading.
     */
    fun showLoading() {
        image.setImageResource(R.color.light)
        title.text = null
        date.text = null
        mock1.show()
        mock2.show()
    }
}
