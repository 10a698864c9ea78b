/*
 * Renders one activity row in an Epoxy list from a Loadable activity. A loading state shows
 * placeholder views. Loaded data hides the placeholders, fills the image, title and date, and
 * wires the click callback. unbind removes the listener and resets the image and texts, so a
 * recycled holder keeps nothing from its previous item.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil

@EpoxyModelClass(layout = R.layout.item_activity_list)
abstract class ActivitiesListItem : EpoxyModelWithHolder<ActivitiesListViewHolder>() {

    @EpoxyAttribute
    var item: Loadable<RowItem.Activity> = Loadable.LoadingObject()
    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: ActivitiesListViewHolder) {
        // The local val shadows the property so that the smart cast to Loadable.Data can apply to
        // it.
        when (val item = item) {
            is Loadable.LoadingObject -> holder.showLoading()
            is Loadable.Data -> {
                // Placeholders are hidden before content is set because the same holder may have
                // last shown a loading row.
                holder.hideLoading()
                holder.image.loadImage(
                    item.data.thumbnail.urls.mobile,
                    item.data.thumbnail.width,
                    item.data.thumbnail.height
                )
                with(StringUtil) {
                    item.data.name.ifNotBlank {
                        holder.title.text = it
                    }
                    item.data.date.ifNotBlank {
                        holder.date.text = it
                    }
                }
                holder.container.setOnClickListener { clickAction() }
            }
            else -> {
                // other states leave the row untouched
            }
        }
    }

    override fun unbind(holder: ActivitiesListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
        holder.title.text = ""
        holder.date.text = ""
    }

}
