package it.quanolio.shopping.ui.rows

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.state.RowsState
import it.quanolio.shopping.util.events.AnalyticsEvent
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView

/**
 * The rows screen (e.g. the home feed): rows read from the cache and the web, their entries opened
 * on tap and their views logged while on screen.
 */
interface RowsContract {

    interface View : ViperView, HomeTabVisibilityEventsSource {
        /** Everything the user does on the rows ([RowsUiEvent]). */
        val uiEvents: Observable<UiEvent>

        fun setState(state: RowsState)

        /** The spinner shown while there is nothing to show yet (no cached rows). */
        fun showInitialLoadingSpinner(isVisible: Boolean)

        /** Offers signing in; accepting sends [RowsUiEvent.GoToSignInClicked]. */
        fun showGoToSignInDialog()
    }

    interface Interactor : ViperRxInteractor, RowsVisibilityEventsLogger {
        fun logRowItemClicked(item: RowItem, row: Row)

        fun logSeeAllClicked(row: Row)

        /** The rows of the location, list rows holding loading placeholders. */
        fun getInitialDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>>

        fun getInitialDataFromWeb(urlDataBundle: RowsDataUrlBundle): Single<List<Row>>

        /** The list rows with their items. */
        fun getListRowsDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>>

        fun getListRowsDataFromWeb(urlDataBundle: RowsDataUrlBundle, listRows: List<Row.List>): Single<List<Row>>

        fun isUserLoggedIn(): Boolean
    }

    interface Routing : ViperRxRouting<Activity> {
        /** Opens [item]'s screen; [row] gives the neighbours to page through. */
        fun goToRowItem(item: RowItem, row: Row)

        /** Opens the full ("see all") list of [row]. */
        fun goToSeeAll(row: Row)

        /** Opens sign-in in the context of [screen]. */
        fun goToSignIn(screen: AnalyticsEvent.ScreenEnum)
    }

    class Module {
        /**
         * Hands out the interactor and routing stored in BaseModule when they are set; otherwise
         * each call builds a new instance.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = interactor ?: RowsInteractor()

            override fun routing() = routing ?: RowsRouting()
        }
    }
}
