/*
 * Loads the full list of activities for a data URL through the cache manager and forwards view and
 * screen lifecycle events to the analytics logger. getItems asks the cache under the
 * SEE_ALL_ACTIVITIES tag, using the URL as key and a one-hour expiry, and hands over a lambda that
 * calls the API. The API, the cache manager and the logger are injected by Koin on first use.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivitiesListInteractor : BaseRxInteractor(), ActivitiesListContract.Interactor, KoinComponent {
    private val api: IQuanolioApi by inject()
    private val cacheManager: ICacheManager by inject()
    private val eventLogger by inject<IEventsLogger>()


    override fun getItems(dataUrl: String): Single<List<RowItem.Activity>> {
        // The anonymous TypeToken subclass keeps the generic List<RowItem.Activity> type, which
        // erasure would lose. This gives the cache manager the full element type of the list.
        val type = object : TypeToken<List<RowItem.Activity>>() {}.type

        return cacheManager.getCachedData(
            KeyTag.SEE_ALL_ACTIVITIES,
            dataUrl,
            type,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            // Passed as a lambda, so the cache manager decides whether this network call is made.
            api.getAllListActivities(dataUrl)
        }
    }

    /**
     * This hook and the three below it only pass their arguments on to the event logger.
     */
    override fun startView(item: RowItem.Activity) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(item: RowItem.Activity, screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logViewStopped(item, screen)
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: VerticalListScreen) {
        eventLogger.logScreenStopped(screen)
    }
}
