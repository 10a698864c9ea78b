/*
 * Epoxy model for one film tile in a FilmsRowViewHolder that switches on the Loadable state:
 * loading shows a placeholder or hides the tile, data shows the thumbnail image with a tap action,
 * and unbind resets the listener and image.
 */
package it.quanolio.shopping.ui.rows.types.films

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem

@EpoxyModelClass(layout = R.layout.item_film_vertical)
abstract class FilmsRowListItem : EpoxyModelWithHolder<FilmsRowViewHolder>() {
    @EpoxyAttribute var imageRatio: Float = 0f
    @EpoxyAttribute var item: Loadable<RowItem.Film> = Loadable.LoadingObject()
    @EpoxyAttribute
    var enableLoadingStates: Boolean = false
    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: FilmsRowViewHolder) {
        when (val item = item) {
            is Loadable.LoadingObject -> if (enableLoadingStates) {
                holder.showLoading()
            } else {
                // INVISIBLE keeps the tile's space in the row while nothing is drawn.
                holder.container.visibility = View.INVISIBLE
            }
            is Loadable.Data<RowItem.Film> -> {
                // Needed because a recycled holder may still be INVISIBLE from an earlier loading
                // bind.
                holder.container.visibility = View.VISIBLE
                holder.image.loadImage(item.data.thumbnail?.urls?.thumbnail, imageRatio)
                holder.container.setOnClickListener { clickAction() }
            }
            else -> {}
        }
    }

    override fun unbind(holder: FilmsRowViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        // Same light placeholder as showLoading, so a reused view does not keep the previous
        // film's image.
        holder.image.setImageResource(R.color.light)
    }
}
