/*
 * Loads competitions through the injected repository and passes view and screen start/stop
 * analytics on to the events logger. It keeps no state of its own.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.repository.ICompetitionRepository
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CompetitionsListInteractor : BaseRxInteractor(), CompetitionsListContract.Interactor, KoinComponent {
    /**
     * Koin resolves this lazily on first use.
     */
    private val competitionRepository: ICompetitionRepository by inject()
    private val eventLogger by inject<IEventsLogger>()

    /** The repository caches the list for an hour, keyed by the URL. */
    override fun getItems(dataUrl: String): Single<List<RowItem.Competition>> =
        competitionRepository.getCompetitions(dataUrl)

    /**
     * Each of the four lifecycle hooks below passes straight through to the logger call of the
     * same name, with no filtering or deduplication.
     */
    override fun startView(item: RowItem.Competition) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(item: RowItem.Competition, screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logViewStopped(item, screen)
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: VerticalListScreen) {
        eventLogger.logScreenStopped(screen)
    }
}
