/*
 * Epoxy model that draws one post into item_row_single, rendering content only when item is
 * Loadable.Data and leaving the holder untouched for any other state. When showPoints is true it
 * fills both prices, strikes through the secondary one, shows the author, and sizes fonts so
 * whichever price leads is the larger. The click listener is attached only for loaded data, and
 * unbind also releases the holder through its own unbind.
 */
package it.quanolio.shopping.ui.rows.types.posts

import it.quanolio.shopping.R
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.item_row_single)
abstract class PostRowSingleItem : EpoxyModelWithHolder<RowSingleViewHolder>() {

    @EpoxyAttribute var item: Loadable<RowItem.Post> = Loadable.LoadingObject()
    @EpoxyAttribute var imageRatio: Float = 0f
    @EpoxyAttribute var showPoints: Boolean = false
    @EpoxyAttribute var clickAction: () -> Unit = {}

    /**
     * Leading price style, 18sp medium; setSmallPrice below is the 14sp regular counterpart.
     */
    private fun setBigPrice(view: TextView) {
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun setSmallPrice(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun bind(holder: RowSingleViewHolder) {
        val i = item
        // For LoadingObject nothing is cleared, so views keep whatever an earlier bind set on that
        // reused holder.
        if (i is Loadable.Data) {
            holder.title.setTextAndShowIfNotBlank(i.data.name)
            holder.image.loadImage(url = i.data.thumbnail.urls.mobile, aspectRatio = imageRatio)
            holder.subtitle1.setTextAndShowIfNotBlank(i.data.expires)
            holder.label.setTextAndShowIfNotBlank(i.data.label)
            if (showPoints) {
                holder.pricePrimary.setTextAndShowIfNotBlank(i.data.pricingPrimary)
                holder.priceSecondary.setTextAndShowIfNotBlank(i.data.pricingSecondary)
                // The strike-through flag is OR-ed in and never removed in this class, so it stays
                // on the reused view.
                holder.priceSecondary.paintFlags =
                    holder.priceSecondary.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.subtitle2.setTextAndShowIfNotBlank(i.data.author)
                // A primary of "10" gets 18sp and the secondary 14sp; with a blank primary the
                // secondary is promoted to 18sp and the primary view's size is left as it was.
                if (!i.data.pricingPrimary.isNullOrBlank()) {
                    setBigPrice(holder.pricePrimary)
                    setSmallPrice(holder.priceSecondary)
                } else {
                    setBigPrice(holder.priceSecondary)
                }
            }

            holder.container.setOnClickListener { clickAction() }
        }
    }

    override fun unbind(holder: RowSingleViewHolder) {
        super.unbind(holder)
        holder.unbind()
    }
}
