/*
 * Supplies the game items for the games list and forwards that screen's analytics events. Items
 * come from the cache manager under the SEE_ALL_GAMES tag, keyed by the data URL, with the API
 * request passed in as the source. View and screen start and stop calls go straight to the events
 * logger. Dependencies are resolved through Koin.
 */
package it.quanolio.shopping.ui.rows.types.games.list

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class GameListInteractor : BaseRxInteractor(), GameListContract.Interactor, KoinComponent {

    /**
     * Koin's inject() is lazy, so each dependency is looked up on first access rather than when
     * the interactor is constructed.
     */
    private val eventLogger: IEventsLogger by inject()
    private val api by inject<IQuanolioApi>()
    private val cacheManager by inject<ICacheManager>()

    override fun getItems(dataUrl: String): Single<List<RowItem.Game>> {
        // The anonymous TypeToken subclass keeps the full List<RowItem.Game> type, which erasure
        // would otherwise drop, so stored JSON can be read back as game items.
        val typeToken = object : TypeToken<List<RowItem.Game>>() {}.type
        // Cached per data URL for one hour
        return cacheManager.getCachedData(KeyTag.SEE_ALL_GAMES, dataUrl,
                typeToken, ExpirationTime(1, TimeUnit.HOURS)) {
            api.getAllListGames(dataUrl)
        }
    }

    override fun startView(item: RowItem.Game) =
        eventLogger.logViewStarted(item)

    override fun stopView(item: RowItem.Game, screen: AnalyticsEvent.ScreenEnum) =
        eventLogger.logViewStopped(item, screen)

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) =
        eventLogger.logScreenStarted(screen)

    override fun stopScreen(screen: VerticalListScreen) =
        eventLogger.logScreenStopped(screen)
}
