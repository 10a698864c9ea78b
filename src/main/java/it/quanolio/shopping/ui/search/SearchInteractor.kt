/*
 * Backs the search screen's data side. It fetches primary and related results from the search API
 * and turns each result group into a header followed by its items. It loads one tapped item by id
 * through the use case for its type, on the io scheduler, and passes analytics events and
 * shop-follow toggles to their handlers. Its only state is dependencies that Koin injects lazily.
 */
package it.quanolio.shopping.ui.search

import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.search.ISearchApi
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionHeader
import it.quanolio.shopping.domain.activity.IGetActivityByIdUseCase
import it.quanolio.shopping.domain.film.IGetFilmByIdUseCase
import it.quanolio.shopping.domain.post.IGetPostByIdUseCase
import it.quanolio.shopping.domain.reward.IGetRewardByIdUseCase
import it.quanolio.shopping.domain.shop.IGetShopByIdUseCase
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchInteractor : BaseRxInteractor(), SearchContract.Interactor, KoinComponent {

    /**
     * Each dependency is resolved by Koin on first access, not at construction.
     */
    private val searchApi by inject<ISearchApi>()
    private val getRewardById by inject<IGetRewardByIdUseCase>()
    private val getActivityById by inject<IGetActivityByIdUseCase>()
    private val getPostById by inject<IGetPostByIdUseCase>()
    private val getShopById by inject<IGetShopByIdUseCase>()
    private val getFilmById by inject<IGetFilmByIdUseCase>()
    private val subscriptionsManager by inject<IShopSubscriptionsManager>()

    override fun makePrimaryRequest(query: String, primaryType: String): Single<List<SearchResult>> {
        // The primary call yields a single SearchResult, so it is wrapped in a one-element list to
        // match the related request's type.
        return searchApi.getPrimaryResult(primaryType, query)
            .map { listOf(it) }
    }

    override fun makeRelatedRequest(query: String, primaryType: String): Single<List<SearchResult>> {
        // The API takes the type first and the query second, the reverse of this method's
        // parameters.
        return searchApi.getRelatedResult(primaryType, query)
    }

    // Builds a section (group header followed by its items) for a non-empty, known group
    override fun makeSection(newResults: SearchResult): MutableList<SearchListItem> {
        val list = mutableListOf<SearchListItem>()
        // A result with null or empty items, or with group unknown, gives an empty list, so no
        // header appears without items. For example, a posts group with 3 items gives 4 entries:
        // the header, then the 3 items.
        if(newResults.items.isNullOrEmpty().not() && newResults.group != SearchResultType.unknown){
            // The header text comes from the group's string resource through the application
            // context, not a caller's Context.
            val stringRes = QuanolioApplication.appContext.getString(newResults.group.stringRes)
            list.add(SearchSectionHeader(stringRes))
            // The !! relies on the null check in the condition above.
            list.addAll(newResults.items!!)
        }
        return list
    }

    override fun getItemFromNetwork(itemId: Int, type: SearchResultType): Single<out Any> {
        // Each supported type goes to its own use case, called as a function with the id. Any
        // other type yields a failed Single instead of throwing. subscribeOn applies to whichever
        // branch is chosen.
        return when(type){
            SearchResultType.prizes -> getRewardById(itemId)
            SearchResultType.activities -> getActivityById(itemId)
            SearchResultType.posts -> getPostById(itemId)
            SearchResultType.shops -> getShopById(itemId)
            SearchResultType.films -> getFilmById(itemId)
            else -> Single.error(IllegalArgumentException("SEARCH TYPE NOT SUPPORTED"))
        }.subscribeOn(Schedulers.io())
    }

    override fun logStartView(screen: AnalyticsEvent.ScreenEnum) {
        Events.startView(screen)
    }

    override fun logStopView(screen: AnalyticsEvent.ScreenEnum) {
        Events.stopView(screen)
    }

    /**
     * The query that produced the result is logged with the clicked item's id and type.
     */
    override fun logResultItemClick(itemId: Int, type: SearchResultType, latestQuery: String) {
        Events.clickedSearchResult(itemId, type, latestQuery)
    }

    override fun toggleShopSubscription(context: Context, shopId: Int, from: AnalyticsEvent.ScreenEnum){
        // Only the shop id and source screen are forwarded. Following or unfollowing is decided by
        // the manager.
        subscriptionsManager.toggleShopFollowing(shopId, from)
    }

}
