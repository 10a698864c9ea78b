/*
 * Thin interactor with no state of its own. loadShops passes the shop repository's result through
 * unchanged, and followXShops hands the ids to the follow-X-shops use case. Both dependencies are
 * injected lazily from Koin.
 */
package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.shop.IFollowXShopsUseCase
import it.quanolio.shopping.repository.IShopRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowShopsInteractor : BaseRxInteractor(), FollowShopsContract.Interactor, KoinComponent {

    private val shopRepository: IShopRepository by inject()
    private val followXShopsUseCase: IFollowXShopsUseCase by inject()

    override fun loadShops(): Single<List<Shop>> = shopRepository.getShops()

    override fun followXShops(shopIds: List<Int>): Single<ActionResult> = followXShopsUseCase(shopIds)
}
