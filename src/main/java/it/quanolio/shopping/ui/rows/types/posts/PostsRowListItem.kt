/*
 * Epoxy model that draws a post into item_row_list. While item is LoadingObject it shows the
 * holder's placeholder if enableLoadingStates is set, otherwise it hides the container. Loaded
 * data fills the title, image, label, author and, when showPrice allows, the prices. Price-section
 * visibility is decided twice: first by showPrice, then forced gone when both prices are blank,
 * and that second check also sets the title to two lines or one.
 */
package it.quanolio.shopping.ui.rows.types.posts

import it.quanolio.shopping.R
import android.graphics.Paint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowListItemViewHolder
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.item_row_list)
abstract class PostsRowListItem : EpoxyModelWithHolder<RowListItemViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Post> = Loadable.LoadingObject()
    @EpoxyAttribute var imageRatio: Float = 0f
    @EpoxyAttribute var showPrice: Boolean = false
    @EpoxyAttribute var enableLoadingStates: Boolean = false
    @EpoxyAttribute var clickAction: () -> Unit = {}

    override fun bind(holder: RowListItemViewHolder) {
        val i = item
        if (i is Loadable.LoadingObject) {
            if (enableLoadingStates) {
                holder.showLoading()
            } else {
                // INVISIBLE rather than GONE keeps the row's layout space while its content is
                // hidden.
                holder.container.visibility = View.INVISIBLE
            }
        } else if (i is Loadable.Data) {
            holder.hideLoading()
            holder.container.visibility = View.VISIBLE

            StringUtil.ifNotBlank(i.data.name) { holder.title.text = it }
            holder.image.loadImage(url = i.data.thumbnail.urls.mobile, aspectRatio = imageRatio)
            holder.label.setTextAndShowIfNotBlank(i.data.label)

            if (showPrice) {
                holder.pricesSection.show()
                holder.primaryPrice.setTextAndShowIfNotBlank(i.data.pricingPrimary)
                holder.secondaryPrice.setTextAndShowIfNotBlank(i.data.pricingSecondary)
            } else {
                holder.pricesSection.gone()
            }

            holder.subtitle.setTextAndShowIfNotBlank(i.data.author)

            // With showPrice true and both prices blank, the section is gone and the title gets 2
            // lines; with showPrice false and a primary of "5", the section stays gone from the
            // branch above but the title still gets 1 line.
            if (i.data.pricingPrimary.isNullOrBlank() && i.data.pricingSecondary.isNullOrBlank()) {
                holder.pricesSection.gone()
                holder.title.maxLines = 2
            } else {
                if (showPrice) holder.pricesSection.show()
                holder.title.maxLines = 1
                // Applied whenever either price is present, even when the secondary is blank; the
                // flag is never cleared here.
                holder.secondaryPrice.paintFlags = holder.secondaryPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // The listener is set only for loaded data, so a loading row keeps any listener from
            // an earlier bind.
            holder.container.setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: RowListItemViewHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
