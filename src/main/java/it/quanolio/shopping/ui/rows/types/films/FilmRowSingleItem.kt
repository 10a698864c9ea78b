/*
 * Epoxy model for one film in a RowSingleViewHolder: once the item holds Data it sets the title
 * through StringUtil.ifNotBlank, loads the mobile thumbnail scaled by imageRatio and routes taps
 * to clickAction; unbind returns the holder to a clean state.
 */
package it.quanolio.shopping.ui.rows.types.films

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.StringUtil

@EpoxyModelClass(layout = R.layout.item_film_horizontal)
abstract class FilmRowSingleItem : EpoxyModelWithHolder<RowSingleViewHolder>() {
    @EpoxyAttribute var imageRatio: Float = 0f
    @EpoxyAttribute var item: Loadable<RowItem.Film> = Loadable.LoadingObject()
    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RowSingleViewHolder) {
        // A local copy lets the compiler smart-cast the mutable property.
        val item = item
        if (item !is Loadable.LoadingObject && item is Loadable.Data<RowItem.Film>) {
            StringUtil.ifNotBlank(item.data.title) { holder.title.setText(it) }
            // thumbnail may be null, and the safe calls then pass a null URL to loadImage.
            holder.image.loadImage(item.data.thumbnail?.urls?.mobile, imageRatio)
            holder.container.setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: RowSingleViewHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
