/*
 * Shows shop details inside the ViperDetailsActivity frame, with ShopDetailsPresenter as the
 * presenter and ShopDetailsContentFragment as the content. The subscriptions manager is injected
 * through Koin and synced when the activity is destroyed. createIntent packs the selected shop id
 * and the array of ids to load under the keys selectedObjectId and detailsObjectsIds.
 */
package it.quanolio.shopping.ui.shops.details

import android.content.Context
import android.content.Intent

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment

import org.koin.android.ext.android.inject

import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class ShopDetailsActivity : ViperDetailsActivity<ShopDetailsContract.View, Shop>(),
    ShopDetailsContract.View {
    private val shopSubscriptionsManager: IShopSubscriptionsManager by inject()

    override fun onDestroy() {
        // The sync is called before super.onDestroy, so it runs ahead of the base class teardown.
        shopSubscriptionsManager.syncSubscriptions()
        super.onDestroy()
    }

    override fun createPresenter(): ViperPresenter<ShopDetailsContract.View> = ShopDetailsPresenter()

    override fun createContentFragment(): DetailsContentFragment<Shop> = ShopDetailsContentFragment()

    /**
     * Returning null gives no text for the middle button.
     */
    override fun getMiddleButtonText(): String? = null

    companion object {
        fun createIntent(
            context: Context,
            selectedObjectId: Int,
            idsToLoad: IntArray
        ): Intent {
            val intent = Intent(context, ShopDetailsActivity::class.java)
            intent.putExtra("selectedObjectId", selectedObjectId)
            intent.putExtra("detailsObjectsIds", idsToLoad)
            return intent
        }
    }
}
