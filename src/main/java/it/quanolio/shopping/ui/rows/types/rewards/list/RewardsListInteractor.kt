package it.quanolio.shopping.ui.rows.types.rewards.list

import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategory
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardsListInteractor : BaseRxInteractor(), RewardsListContract.Interactor, KoinComponent {
    private val api: IQuanolioApi by inject()
    private val cacheManager: ICacheManager by inject()
    private val eventLogger by inject<IEventsLogger>()

    /**
     * The rewards come from the cache (tagged SEE_ALL_REWARDS, keyed by dataUrl, kept for one
     * hour), so switching categories filters the same list without another request.
     */
    override fun getItems(dataUrl: String, category: RewardCategory?): Single<List<RewardsListItemType>> {
        val type = object : TypeToken<List<RowItem.Reward>>() {}.type

        return cacheManager.getCachedData(
            KeyTag.SEE_ALL_REWARDS,
            dataUrl,
            type,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            api.getAllListRewards(dataUrl)
        }.map { rewards -> rewards.toListItems(category) }
    }

    /**
     * The chips are "all" and each category named by the rewards, in order of first appearance;
     * a category no reward names any more falls back to "all". Without categories there are no
     * chips.
     */
    private fun List<RowItem.Reward>.toListItems(category: RewardCategory?): List<RewardsListItemType> {
        val names = flatMap { it.categories }.filter { it.isNotBlank() }.distinct()
        val selected = category?.name?.takeIf { it in names }
        val rewards = if (selected == null) this else filter { selected in it.categories }

        val chips = if (names.isEmpty()) {
            emptyList()
        } else {
            listOf(
                RewardsListItemType.Categories(
                    listOf(RewardCategory(null, selected == null)) + names.map { RewardCategory(it, it == selected) }
                )
            )
        }
        return chips + rewards.map { RewardsListItemType.Reward(it) }
    }

    /** Only rewards are logged; the chips are no content. */
    override fun startView(item: RewardsListItemType) {
        if (item is RewardsListItemType.Reward) eventLogger.logViewStarted(item.item)
    }

    override fun stopView(item: RewardsListItemType, screen: AnalyticsEvent.ScreenEnum) {
        if (item is RewardsListItemType.Reward) eventLogger.logViewStopped(item.item, screen)
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: VerticalListScreen) {
        eventLogger.logScreenStopped(screen)
    }
}
