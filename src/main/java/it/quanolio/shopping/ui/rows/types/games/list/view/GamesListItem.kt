/*
 * Epoxy model for one game row in the landscape single-row layout. It starts as a loading
 * placeholder. Once item holds Data, bind fills the shared RowSingleViewHolder's image, title,
 * description and label and routes container clicks to clickAction. unbind calls the holder's own
 * unbind after Epoxy's.
 */
package it.quanolio.shopping.ui.rows.types.games.list.view

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_row_single_landscape)
abstract class GamesListItem : EpoxyModelWithHolder<RowSingleViewHolder>() {

    /**
     * Epoxy attributes are part of the generated model's equality, so giving a row a new item lets
     * Epoxy detect the change and rebind it.
     */
    @EpoxyAttribute
    var item: Loadable<RowItem.Game> = Loadable.LoadingObject()
    @EpoxyAttribute
    var clickAction: () -> Unit = { }

    override fun bind(holder: RowSingleViewHolder) {
        // Copied to a local val so the when branches can smart-cast a mutable property.
        val item = this.item
        when (item) {
            is Loadable.LoadingObject -> { /* Nothing to bind while loading */ }
            is Loadable.Data -> {
                val data = item.data
                holder.image.loadImage(data.thumbnail.urls.mobile, data.thumbnail.width, data.thumbnail.height)
                holder.title.setTextAndShowIfNotBlank(data.title)
                holder.subtitle1.setTextAndShowIfNotBlank(data.description)
                holder.label.setTextAndShowIfNotBlank(data.label)

                holder.container.setOnClickListener { clickAction() }
            }
        }
    }

    override fun unbind(holder: RowSingleViewHolder) {
        super.unbind(holder)

        holder.unbind()
    }
}
