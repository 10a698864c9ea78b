package it.quanolio.shopping.util.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.services.images.ImageHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Binds the shop row layout (shops_list_item): name, logo and the follow state, read from the
 * subscriptions manager each time so the row shows what the manager holds now.
 */
class ShopListItemManager : ShopViewManager, KoinComponent {

    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    override fun setupSearchView(view: View, shop: SearchSectionItem, showShopIcons: Boolean) {
        setupRow(view, shop.title, shop.thumbnail, showShopIcons)
        updateFollowButton(view, shop.id)
    }

    override fun setupShopView(view: View, shop: Shop, showShopIcons: Boolean) {
        setupRow(view, shop.name, shop.logo?.urls?.thumbnail, showShopIcons)
        updateFollowButton(view, shop.id)
    }

    override fun updateFollowButton(view: View, shopId: Int) {
        val followed = subscriptionsManager.isFollowed(shopId)
        view.findViewById<TextView>(R.id.tv_shop_follow)
            .setText(if (followed) R.string.followed else R.string.follow)
        view.findViewById<ImageView>(R.id.iv_shop_check_mark).visibility =
            if (followed) View.VISIBLE else View.GONE
    }

    /**
     * When no shop of the list has a logo (showShopIcons false) the logo column is dropped, so the
     * names line up at the start; a shop without a logo in a list with logos keeps an empty slot.
     */
    private fun setupRow(view: View, name: String, logoUrl: String?, showShopIcons: Boolean) {
        view.findViewById<TextView>(R.id.tv_shop_title).text = name
        val logo = view.findViewById<ImageView>(R.id.iv_shop_logo)
        if (!showShopIcons) {
            logo.visibility = View.GONE
            return
        }
        logo.visibility = View.VISIBLE
        if (logoUrl.isNullOrBlank()) {
            logo.setImageDrawable(null)
        } else {
            ImageHelper.loadImage(logoUrl, logo)
        }
    }
}
