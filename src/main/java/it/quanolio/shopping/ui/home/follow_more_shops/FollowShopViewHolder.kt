/*
 * Epoxy view holder for a followable shop row. It binds the row's views by ID and restyles the
 * follow label and its icon together.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class FollowShopViewHolder : KotlinEpoxyHolder() {

    val root by bind<View>(R.id.root)
    val shopName by bind<TextView>(R.id.tv_shop_title)
    val logo by bind<ImageView>(R.id.iv_shop_logo)
    val followButton by bind<View>(R.id.follow_button_click_overlay)
    val followShopTextView by bind<TextView>(R.id.tv_shop_follow)
    private val followShopCheckMark by bind<ImageView>(R.id.iv_shop_check_mark)

    /**
     * The view argument only supplies the context for resolving the colour. Text and icon are
     * always applied to followShopTextView and the private check mark.
     */
    fun setupShopView(view: View, colorRes: Int, textRes: Int, drawableRes: Int) {
        val color = ContextCompat.getColor(view.context, colorRes)

        followShopTextView.apply {
            text = context.resources.getString(textRes)
            setTextColor(color)
        }

        followShopCheckMark.apply {
            setImageDrawable(context.getDrawable(drawableRes))
            // Tints the icon with the label's colour so both match.
            setColorFilter(color)
        }
    }
}
