package it.quanolio.shopping.ui.shops.viper

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

interface ShopContract {

    class Module {
        // Falls back to the default implementations when no instance has been set on the module
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: ShopInteractor()

            override fun routing(): Routing = routing ?: ShopRouting()
        }
    }

    interface View : ViperView {
        val uiEvents: Observable<UiEvent>

        fun showLoading()
        fun hideLoading()

        fun showShopCategories(categoryItems: MutableList<CategoryItem>)
        fun showShopList(shops: List<Shop>)

        /**
         * Redraws the rows after a follow state changed.
         */
        fun updateData()

        fun showCollapsedArrow()
        fun showExpandedArrow()
        fun hideExpandAllButton()
        fun collapseAll()
        fun expandAll()
        fun hasExpandedItems(): Boolean

        fun updateAlertDialog(state: AlertDialogState)
    }

    interface Presenter : ViperPresenter<View>

    interface Interactor : ViperRxInteractor {
        fun loadShopCategories(): Single<List<ShopCategory>>
        fun getAllActiveShops(): Single<List<Shop>>

        /**
         * Toggles following of the shop.
         */
        fun handleShopClick(shop: Shop, screen: ScreenEnum)

        /**
         * Follows the whole category when not all of it is followed, otherwise unfollows it; returns
         * the category with its new followed state.
         */
        fun handleShopCategoryClick(
            shopCategory: ShopCategory,
            followed: Boolean,
            screenEnum: ScreenEnum
        ): Pair<ShopCategory, Boolean>

        fun trackCategoryExpandEvent(shopCategory: ShopCategory, expanded: Boolean)
        fun trackExpandAllEvent(expanded: Boolean)
        fun logIntroShopsSubscribed()
        fun logShopFollowSkipEvent()

        /**
         * Sends the follow changes collected on this screen to the backend.
         */
        fun sendSubscriptions()
    }

    interface Routing : ViperRxRouting<Activity> {
        /**
         * allActiveShops lets the details screen page through the other shops.
         */
        fun openShop(shop: Shop, allActiveShops: List<Shop>)
        fun startSearch()
    }
}
