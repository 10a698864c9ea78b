/*
 * Epoxy model that fills a generic list-item layout with one reward and can show a loading look.
 * bind branches on the Loadable item. A placeholder either shows the holder's loading views or
 * makes the container invisible. Real data hides the loading views, makes the container visible
 * again, and fills the title, image, optional points price and unavailable text. unbind runs
 * Epoxy's cleanup and then the holder's own.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowListItemViewHolder
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.row_generic_list_item)
abstract class RewardsRowListItem : EpoxyModelWithHolder<RowListItemViewHolder>() {
  @EpoxyAttribute var item: Loadable<RowItem.Reward> = Loadable.LoadingObject()
  @EpoxyAttribute var imageRatio: Float = 0f
  @EpoxyAttribute var clickAction: () -> Unit = {}
  /**
   * When false, a placeholder row keeps its space in the list but draws nothing, because INVISIBLE
   * still takes part in layout.
   */
  @EpoxyAttribute var enableLoadingStates: Boolean = false
  @EpoxyAttribute var showPrice = true

  override fun bind(holder: RowListItemViewHolder) {
    when (item) {
      is Loadable.LoadingObject -> if (enableLoadingStates) holder.showLoading() else holder.container.visibility = View.INVISIBLE
      is Loadable.Data<RowItem.Reward> -> {
        val data = (item as Loadable.Data).data

        holder.hideLoading()
        // Needed because an earlier placeholder bind may have left this recycled holder's
        // container INVISIBLE.
        holder.container.visibility = View.VISIBLE

        holder.title.text = data.name
        holder.image.loadImage(data.thumbnail.urls.mobile, imageRatio)

        if (showPrice) {
          holder.pricesSection.show()
          // For a cost of 3 this reads "3 " plus the plural word for 3; the cost and the space
          // mean the string is never blank.
          holder.primaryPrice.setTextAndShowIfNotBlank("${data.cost} ${Plural.points(PluralType.Counted(data.cost))}")
        } else {
          holder.pricesSection.gone()
        }
        // fade gets true only when the unavailable text is non-empty, and the same text then goes
        // into the unavailable view.
        holder.image.fade(data.unavailable.isNotEmpty())
        holder.unavailable.text = data.unavailable
        holder.container.setOnClickListener { clickAction.invoke() }

        // no subtitle on rewards !
        holder.subtitle.gone()
      }
    }
  }

  override fun unbind(holder: RowListItemViewHolder) {
    super.unbind(holder)
    holder.unbind()
  }
}
