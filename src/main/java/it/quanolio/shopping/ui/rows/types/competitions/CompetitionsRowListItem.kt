/*
 * Epoxy model that draws one competition as an entry of a full list in the item_row_list layout.
 * While item is loading, bind shows the holder's loading look or hides the entry. Once it holds
 * data, bind fills the name, image, expiry and description, and adds the cost in points when
 * showPrice allows it and the cost is above zero.
 */
package it.quanolio.shopping.ui.rows.types.competitions

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowListItemViewHolder
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

@EpoxyModelClass(layout = R.layout.item_row_list)
abstract class CompetitionsRowListItem : EpoxyModelWithHolder<RowListItemViewHolder>() {
    @EpoxyAttribute
    var enableLoadingStates: Boolean = false

    @EpoxyAttribute
    var imageRatio: Float = 0f

    /**
     * False hides the prices section for every competition, whatever its cost.
     */
    @EpoxyAttribute
    var showPrice: Boolean = true

    @EpoxyAttribute
    var item: Loadable<RowItem.Competition> = Loadable.LoadingObject()

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: RowListItemViewHolder) {
        val item = this.item
        when (item) {
            is Loadable.LoadingObject -> {
                if (enableLoadingStates) {
                    holder.showLoading()
                } else {
                    // Hidden, but the entry still takes its space in the layout.
                    holder.container.visibility = View.INVISIBLE
                }
            }

            is Loadable.Data -> {
                holder.hideLoading()
                // A competition shows what entering costs, when points are shown at all.
                if (showPrice && item.data.cost > 0) {
                    holder.pricesSection.show()
                    // For a cost of 50, the text is "50 " followed by the points word Plural picks
                    // for a count of 50. A cost of 0 or below, or showPrice set to false, takes
                    // the else branch and calls gone on the section.
                    holder.primaryPrice.text =
                        "${item.data.cost} ${Plural.points(PluralType.Counted(item.data.cost))}"
                } else {
                    holder.pricesSection.gone()
                }
                // Visible again, as a recycled holder may have been hidden while it was loading.
                holder.container.visibility = View.VISIBLE

                StringUtil.ifNotBlank(item.data.name) {
                    holder.title.text = it
                }

                holder.image.loadImage(item.data.thumbnail.urls.mobile, imageRatio)
                holder.label.setTextAndShowIfNotBlank(item.data.expires)
                holder.subtitle.setTextAndShowIfNotBlank(item.data.description)

                holder.container.setOnClickListener {
                    clickAction()
                }
            }
        }
    }

    override fun unbind(holder: RowListItemViewHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
