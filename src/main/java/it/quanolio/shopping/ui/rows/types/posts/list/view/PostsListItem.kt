/*
 * Renders one post row. While showLoading is true, the row shows only the holder's loading state.
 * Once showLoading is false, it fills the title, expiry, thumbnail, author, label and prices from
 * item and sends a tap to clickAction. With no two-argument bind, every rebind runs this full bind
 * and reloads the image. unbind removes the listener and resets the image and title.
 */
package it.quanolio.shopping.ui.rows.types.posts.list.view

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.CallSuper
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.StringUtil
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

@EpoxyModelClass(layout = R.layout.extra_post_item)
abstract class PostsListItem : EpoxyModelWithHolder<PostsListItemViewHolder>() {

    @EpoxyAttribute var item: RowItem.Post? = null
    /**
     * Defaults to true, so a model built without setting it shows only the loading state.
     */
    @EpoxyAttribute var showLoading: Boolean = true
    @EpoxyAttribute var clickAction: () -> Unit = {}

    @CallSuper
    override fun bind(holder: PostsListItemViewHolder) {
        if (showLoading) {
            holder.showLoading()
        } else run {
            holder.hideLoading()

            StringUtil.ifNotBlank(item?.name) {
                holder.title.text = it
            }

            holder.expires.setTextAndShowIfNotBlank(item?.expires)

            holder.image.loadImage(
                    url = item?.thumbnail?.urls?.mobile,
                    width = item?.thumbnail?.width ?: -1,
                    height = item?.thumbnail?.height ?: -1)

            // Assigned directly, so a null author shows empty text instead of the previous row's
            // author.
            holder.shopName.text = item?.author

            holder.label.setTextAndShowIfNotBlank(item?.label)

            holder.pricePrimary.setTextAndShowIfNotBlank(item?.pricingPrimary)
            holder.priceSecondary.setTextAndShowIfNotBlank(item?.pricingSecondary)
            holder.priceSecondary.paintFlags = holder.priceSecondary.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // This uses the same rule as the extra list row. A non-blank primary gets 18sp medium
            // with the struck-through secondary at 14sp. Otherwise the secondary alone takes the
            // 18sp style.
            if (item?.pricingPrimary?.isNotBlank() == true) {
                holder.pricePrimary.setBigPrice()
                holder.priceSecondary.setSmallPrice()
            } else {
                holder.priceSecondary.setBigPrice()
            }

            holder.container.setOnClickListener { clickAction() }
        }
    }

    private fun TextView.setBigPrice() {
        typeface = Typeface.create("sans-serif-medium", 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun TextView.setSmallPrice() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = Typeface.create("sans-serif", 0)
    }

    @CallSuper
    override fun unbind(holder: PostsListItemViewHolder) {
        super.unbind(holder)
        holder.container.setOnClickListener(null)
        holder.image.setImageResource(R.color.light)
        // Expiry and label are not reset here. bind sets both of them through
        // setTextAndShowIfNotBlank.
        holder.title.text = ""
    }
}
