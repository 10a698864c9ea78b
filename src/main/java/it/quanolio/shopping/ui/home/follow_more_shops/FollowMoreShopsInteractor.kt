/*
 * Serves the follow-more-shops presenter with a shop list and two analytics calls tagged
 * FOLLOW_MORE_SHOPS. rowId does not change the result. Shops are sorted by lowercased name, so
 * "apple" comes before "Bakery", and equal names keep the repository's order. The repository and
 * logger are resolved from Koin on first use.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FollowMoreShopsInteractor : BaseRxInteractor(), FollowMoreShopsContract.Interactor, KoinComponent {

    private val shopRepository: IShopRepository by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * The shops come from the shops endpoint; no endpoint lists a row's shops, so every active
     * shop is offered, ordered by name.
     */
    override fun getShops(rowId: Int): Single<List<Shop>> =
        shopRepository.getShops()
            .map { shops -> shops.filter { it.active }.sortedBy { it.name.lowercase() } }

    override fun logScreenStartEvent() =
        eventsLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)

    /**
     * The row type is logged by its enum name, next to the row id.
     */
    override fun logScreenStopEvent(rowType: RowType, rowId: Int) =
        eventsLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS, rowId, rowType.name)
}
