/*
 * Shows the find-shop row only when the shop has directions. A tap logs a directions click and
 * opens ShopMapImmersiveActivity, passing the directions' original URL as the "url" extra. The
 * onClick parameter is never invoked here.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.shops.ShopMapImmersiveActivity
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

class ShopDirections : ShopDetailsStrategy {

    override fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit) {
        val directions = shop.directions
        // The row is hidden when directions are null or the mobile URL is an empty string; a null
        // mobile URL still shows the row.
        if (directions == null || directions.urls.mobile!=null && directions.urls.mobile.isNullOrEmpty()) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
            linearLayout.setOnClickListener {
                Events.clickedShopDetail(shop, AnalyticsEvent.DetailEnum.DIRECTIONS)
                // The context is read from the view at tap time and used to start the activity.
                val context = linearLayout.context
                val intent = Intent(context, ShopMapImmersiveActivity::class.java)
                intent.putExtra("url", directions.urls.original)
                context.startActivity(intent)
            }
        }
    }

}
