/*
 * Epoxy model for a film row. A LoadingObject item shows the holder's placeholders. A Data item
 * fills the image, title and playing hours and makes the container clickable. unbind removes the
 * listener and resets the image, so a recycled view carries no stale click or picture.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.MovieItem

@EpoxyModelClass(layout = R.layout.item_film_list)
abstract class FilmsListItem : EpoxyModelWithHolder<FilmItemHolder>() {
    @EpoxyAttribute
    var item: Loadable<MovieItem> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: FilmItemHolder) {
        // The local val lets the smart cast expose item.data, which the var property alone would
        // not allow. The LoadingObject branch sets no click listener, so a loading row has none
        // after unbind.
        when (val item = item) {
            is Loadable.LoadingObject -> {
                holder.showLoading()
            }

            is Loadable.Data -> {
                holder.hideLoading()
                holder.image.loadImage(item.data.image?.urls?.mobile)
                holder.title.text = item.data.title
                holder.playingHours.text = item.data.playingHours
                holder.container.setOnClickListener {
                    clickAction.invoke()
                }
            }
        }
    }

    override fun unbind(holder: FilmItemHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
    }
}
