/*
 * Epoxy model that shows one competition in a RowSingleViewHolder: bind draws only a loaded Data
 * value, filling image, title, description, optional points cost and the tap action, and unbind
 * clears the holder for reuse.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_competition_list)
abstract class CompetitionsListItem : EpoxyModelWithHolder<RowSingleViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Competition> = Loadable.LoadingObject()
    @EpoxyAttribute var showPoints: Boolean = false
    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RowSingleViewHolder) {
        // Copied to a local so the smart casts below work, since Kotlin does not smart-cast a
        // mutable property.
        val item = item
        if (item !is Loadable.LoadingObject && item is Loadable.Data<RowItem.Competition>) {
            holder.image.loadImage(item.data.thumbnail.urls?.mobile, item.data.thumbnail.width, item.data.thumbnail.height)
            holder.title.setTextAndShowIfNotBlank(item.data.name)
            holder.subtitle1.setTextAndShowIfNotBlank(item.data.description)
            if (showPoints) {
                // With cost 5 the text is "5 " plus what Plural.points gives for Counted(5), so
                // the count picks the word form.
                holder.cost.setTextAndShowIfNotBlank("${item.data.cost} ${Plural.points(PluralType.Counted(item.data.cost))}")
            }
            holder.container.setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: RowSingleViewHolder) {
        super.unbind(holder)
        // Epoxy's own cleanup runs first, then the holder's.
        holder.unbind()
    }
}
