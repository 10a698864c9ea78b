/*
 * Epoxy model for one shop row in the follow-more-shops list. Each bind writes the name, click
 * handlers, follow state and logo into a FollowShopViewHolder, so recycled rows never keep another
 * shop's data. The holder's setupShopView styles the follow label and icon.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.services.images.ImageHelper

@EpoxyModelClass(layout = R.layout.follow_shop_list_item)
abstract class FollowShopListItem: EpoxyModelWithHolder<FollowShopViewHolder>() {
    @EpoxyAttribute var shopSubscribed = false
    @EpoxyAttribute var shopLogo: Media? = null
    @EpoxyAttribute var shopName = ""
    @EpoxyAttribute var onClick: () -> Unit = {}
    @EpoxyAttribute var onFollowClicked: () -> Unit = {}
    @EpoxyAttribute var allowMissingLogo = false

    override fun bind(holder: FollowShopViewHolder) {

        holder.shopName.text = shopName

        holder.root.setOnClickListener {
            onClick()
        }

        holder.followButton.setOnClickListener {
            onFollowClicked()
        }

        // A subscribed shop gets the medium colour, the followed text and a checkmark; any other
        // shop gets the action colour, the follow text and a plus sign.
        if (shopSubscribed)
            holder.setupShopView(holder.followShopTextView,R.color.medium, R.string.followed, R.drawable.checkmark)
        else
            holder.setupShopView(holder.followShopTextView,R.color.action, R.string.follow, R.drawable.plus_sign)

        // The logo is hidden only when it is null and missing logos are not allowed; a null logo
        // with allowMissingLogo set still shows, loaded with null media over a white placeholder.
        if (shopLogo == null && !allowMissingLogo) holder.logo.visibility = View.GONE
        else {
            holder.logo.visibility = View.VISIBLE
            ImageHelper.loadImageWithCustomPlaceholder(media = shopLogo, placeholder = ColorDrawable(Color.WHITE), holder.logo
            )
        }
    }
}
