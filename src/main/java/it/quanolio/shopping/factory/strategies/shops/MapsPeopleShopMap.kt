/*
 * Always shows the find-shop row; a tap logs a map detail click for the shop, then runs the
 * caller's onClick.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.view.View
import android.widget.LinearLayout
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

class MapsPeopleShopMap : ShopDetailsStrategy {

    override fun setupFindShopButton(
        shop: Shop,
        linearLayout: LinearLayout,
        onClick: () -> Unit
    ) {
        linearLayout.visibility = View.VISIBLE
        linearLayout.setOnClickListener {
            // The click is logged before the caller's action runs.
            Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.MAP)
            onClick.invoke()
        }
    }

}
