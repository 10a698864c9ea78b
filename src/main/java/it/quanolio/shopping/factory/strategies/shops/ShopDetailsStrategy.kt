/*
 * Contract for setting up a shop's find-shop row with a tap callback.
 */
package it.quanolio.shopping.factory.strategies.shops

import android.widget.LinearLayout
import it.quanolio.shopping.api.model.shop.Shop

interface ShopDetailsStrategy {
    fun setupFindShopButton(shop: Shop, linearLayout: LinearLayout, onClick: () -> Unit)
}
