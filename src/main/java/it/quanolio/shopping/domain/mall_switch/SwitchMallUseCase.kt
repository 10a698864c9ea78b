package it.quanolio.shopping.domain.mall_switch

import io.reactivex.Single
import it.quanolio.shopping.api.model.mall.MallSwitchResponse
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.SharedPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Switches to another mall of the group. On success the new mall replaces the local state: its
 * session (stored like AuthFacade stores one: the token under the session key), organization,
 * guest and followed shops; the cached content of the old mall is cleared.
 */
class SwitchMallUseCase(
    private val api: IQuanolioApi,
    private val guestRepository: IGuestRepository,
    private val organizationRepository: IOrganizationRepository,
    private val cacheCleaner: ICacheCleaner,
) : ISwitchMallUseCase, KoinComponent {

    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    override fun invoke(mallId: String): Single<MallSwitchResponse> =
        api.switchMall(mapOf(MALL_ID to mallId))
            .doOnSuccess { response ->
                // Caches first, so nothing of the old mall is read with the new session.
                cacheCleaner.clearAll()
                response.session?.let { SharedPrefs.put(SharedPrefs.Key.SESSION, it.token) }
                organizationRepository.setLocalOrganization(response.organization)
                guestRepository.setLocalGuest(response.guest)
                subscriptionsManager.setSubscribedShops(response.subscriptions.toSet())
            }

    private companion object {
        const val MALL_ID = "mall_id"
    }
}
