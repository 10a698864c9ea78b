/*
 * Renders one post as a list row. bind fills the thumbnail, name, expiry, label, prices and tap
 * handler from item. unbind removes the listener and resets the image, title and expiry text, so a
 * recycled view does not keep old content. The two-argument bind refreshes every field except the
 * image when the view was last bound to another ExtraPostsListItem. Any other previous model falls
 * back to Epoxy's full bind.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.CallSuper
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.extra_post_list_posts_items)
abstract class ExtraPostsListItem : EpoxyModelWithHolder<ExtraPostsListViewHolder>() {

    @EpoxyAttribute var item: RowItem.Post? = null
    @EpoxyAttribute var extraShop: RowItem.ExtraShops? = null
    @EpoxyAttribute var showLoading: Boolean = true
    @EpoxyAttribute var clickAction: () -> Unit = {}
    @EpoxyAttribute var onPostClicked : () -> Unit = {}

    /**
     * Missing thumbnail dimensions become -1 and are passed to loadImage as they are.
     */
    private fun loadImage(holder: ExtraPostsListViewHolder) {
        holder.image.loadImage(
                url = item?.thumbnail?.urls?.mobile,
                width = item?.thumbnail?.width ?: -1,
                height = item?.thumbnail?.height ?: -1)
    }

    @CallSuper
    override fun bind(holder: ExtraPostsListViewHolder) {
        loadImage(holder)

        bindName(holder)
        bindExpiration(holder)
        bindLabel(holder)
        bindPrices(holder)
        bindClick(holder)


    }

    /**
     * loadImage is not called here, so a view rebound from another ExtraPostsListItem keeps the
     * image it already shows.
     */
    override fun bind(holder: ExtraPostsListViewHolder, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel is ExtraPostsListItem) {
            bindName(holder)
            bindExpiration(holder)
            bindLabel(holder)
            bindPrices(holder)
            bindClick(holder)
        } else {
            // Epoxy's default routes this to the single-argument bind, which also loads the image.
            super.bind(holder, previouslyBoundModel)
        }
    }

    private fun bindClick(holder: ExtraPostsListViewHolder) {
        // A tap calls onPostClicked. The listener is set again on every bind and removed in
        // unbind.
        holder.container.setOnClickListener { onPostClicked() }
    }

    private fun bindPrices(holder: ExtraPostsListViewHolder) {
        holder.pricePrimary.setTextAndShowIfNotBlank(item?.pricingPrimary)
        holder.priceSecondary.setTextAndShowIfNotBlank(item?.pricingSecondary)
        // The strike-through flag is ORed into the existing flags and never cleared, so the
        // secondary price always renders struck through.
        holder.priceSecondary.paintFlags = holder.priceSecondary.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // For example, a primary of "9,99" with a secondary of "12,00" gives an 18sp medium
        // primary and a 14sp regular, struck-through secondary. A blank or null primary gives the
        // secondary the 18sp style instead.
        if (item?.pricingPrimary?.isNotBlank() == true) {
            holder.pricePrimary.setBigPrice()
            holder.priceSecondary.setSmallPrice()
        } else {
            holder.priceSecondary.setBigPrice()
        }
    }

    private fun bindExpiration(holder: ExtraPostsListViewHolder) {
        // Text is written only when ifNotBlank runs its block, so a blank expiry leaves whatever
        // text the view had. unbind empties it between uses.
        StringUtil.ifNotBlank(item?.expires) {
            holder.expires.text = it
        }
    }

    private fun bindLabel(holder: ExtraPostsListViewHolder) {
        holder.label.setTextAndShowIfNotBlank(item?.label)
    }

    private fun bindName(holder: ExtraPostsListViewHolder) {
        StringUtil.ifNotBlank(item?.name) {
            holder.title.text = it
        }
    }

    private fun TextView.setBigPrice() {
        // Style 0 is Typeface.NORMAL, and the heavier weight comes from the medium family.
        typeface = Typeface.create("sans-serif-medium", 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun TextView.setSmallPrice() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = Typeface.create("sans-serif", 0)
    }

    @CallSuper
    override fun unbind(holder: ExtraPostsListViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        // Shows the light color as a placeholder until the next loadImage.
        holder.image.setImageResource(R.color.light)
        holder.title.text = ""
        holder.expires.text = ""
    }
}
