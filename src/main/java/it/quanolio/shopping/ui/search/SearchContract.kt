package it.quanolio.shopping.ui.search

import android.app.Activity
import android.content.Context
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.util.events.AnalyticsEvent

interface SearchContract {

    interface View : ViperView {
        /** The raw text of the search field on each change. */
        val searchTextChanged: Observable<String>
        val clearTextClicked: Observable<Unit>

        /** A tapped result. */
        val itemClicked: Observable<SearchSectionItem>

        /** A result's own action (following a shop). */
        val itemActionClicked: Observable<SearchSectionItem>
        val onStartCalled: Observable<Unit>
        val onStopCalled: Observable<Unit>

        /** The SearchResultType name this screen searches first (the "primary_search_type" extra). */
        val primarySearchType: String
        val screen: AnalyticsEvent.ScreenEnum

        override fun getContext(): Context

        fun showClearTextButton()
        fun hideClearTextButton()
        fun clearSearchText()

        fun clearAllItems()
        fun showEmptyQueryInfo()
        fun showNoResultsInfo(query: String)
        fun hideInfoTexts()
        fun showLoading(show: Boolean)

        /** The primary group's section; shown above any related sections. */
        fun displayPrimaryResponse(items: List<SearchListItem>)

        /** The related groups' sections, shown after the primary one. */
        fun displayRelatedResponse(items: List<SearchListItem>)

        fun updateAlertDialog(state: AlertDialogState)
        fun updateProgressDialog(state: ProgressDialogState)
    }

    interface Interactor : ViperRxInteractor {
        fun makePrimaryRequest(query: String, primaryType: String): Single<List<SearchResult>>
        fun makeRelatedRequest(query: String, primaryType: String): Single<List<SearchResult>>

        /** A group header followed by the group's items; empty for an empty or unknown group. */
        fun makeSection(newResults: SearchResult): MutableList<SearchListItem>

        /** The full object behind a result, as its details screen takes it. */
        fun getItemFromNetwork(itemId: Int, type: SearchResultType): Single<out Any>
        fun logStartView(screen: AnalyticsEvent.ScreenEnum)
        fun logStopView(screen: AnalyticsEvent.ScreenEnum)
        fun logResultItemClick(itemId: Int, type: SearchResultType, latestQuery: String)
        fun toggleShopSubscription(context: Context, shopId: Int, from: AnalyticsEvent.ScreenEnum)
    }

    interface Routing : ViperRxRouting<Activity> {
        fun goToDetails(searchType: SearchResultType, itemId: Int, item: Any?)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: SearchInteractor()
            override fun routing(): Routing = routing ?: SearchRouting()
        }
    }
}
