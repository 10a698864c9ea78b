/*
 * Epoxy model that draws one competition as a single-item row in the item_row_single layout. Once
 * item holds data, bind shows the name, the image, the expiry text as label and the description as
 * subtitle, and a tap runs clickAction.
 */
package it.quanolio.shopping.ui.rows.types.competitions

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_row_single)
abstract class CompetitionRowSingleItem : EpoxyModelWithHolder<RowSingleViewHolder>() {
    @EpoxyAttribute
    var imageRatio: Float = 0f

    @EpoxyAttribute
    var item: Loadable<RowItem.Competition> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RowSingleViewHolder) {
        val item = this.item
        // The when smart-casts the local copy. A loading item leaves the holder as it was, since
        // this model has no loading look.
        when (item) {
            is Loadable.LoadingObject -> {
            }

            is Loadable.Data -> {
                holder.title.setTextAndShowIfNotBlank(item.data.name)
                holder.image.loadImage(item.data.thumbnail.urls.mobile, imageRatio)
                holder.label.setTextAndShowIfNotBlank(item.data.expires)
                holder.subtitle1.setTextAndShowIfNotBlank(item.data.description)

                holder.container.setOnClickListener {
                    clickAction()
                }
            }
        }
    }

    /**
     * Epoxy calls this when the holder is recycled. The holder's own unbind runs after the base
     * class's.
     */
    override fun unbind(holder: RowSingleViewHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
