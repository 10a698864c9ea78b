/*
 * Ties the shop details screen to the generic details presenter, taking its interactor and routing
 * from ShopDetailsContract.Module.
 */
package it.quanolio.shopping.ui.shops.details

import androidx.compose.runtime.internal.StabilityInferred

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

@StabilityInferred(parameters = 0)
class ShopDetailsPresenter : ViperDetailsPresenter<Shop, ShopDetailsContract.View, ShopDetailsContract.Interactor, ShopDetailsContract.Routing>() {

    override fun createInteractor(): ShopDetailsContract.Interactor {
        return ShopDetailsContract.Module.interactor()
    }

    override fun createRouting(): ShopDetailsContract.Routing {
        return ShopDetailsContract.Module.routing()
    }
}
