/*
 * Drives the all-list screen from the view's event stream. attachView subscribes two handlers.
 * ExtrasReceived picks the list fragment for the screen type, stores the analytics screen and
 * search type, and has routing show the fragment. SearchClicked logs the tap and opens search with
 * those stored values. Because the two lateinit fields are shared state, SearchClicked must come
 * after ExtrasReceived, or reading them throws UninitializedPropertyAccessException.
 */
package it.quanolio.shopping.ui.rows.allList

import androidx.annotation.NonNull

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.ui.rows.common.ActivitiesScreen
import it.quanolio.shopping.ui.rows.common.CompetitionsScreen
import it.quanolio.shopping.ui.rows.common.FilmsScreen
import it.quanolio.shopping.ui.rows.common.GamesScreen
import it.quanolio.shopping.ui.rows.common.PostsScreen
import it.quanolio.shopping.ui.rows.common.RewardCategoryScreen
import it.quanolio.shopping.ui.rows.common.RewardsScreen
import it.quanolio.shopping.ui.rows.common.ShopPostsScreen
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.ui.rows.types.activities.list.ActivitiesListFragment
import it.quanolio.shopping.ui.rows.types.competitions.list.CompetitionsListFragment
import it.quanolio.shopping.ui.rows.types.films.list.FilmsListFragment
import it.quanolio.shopping.ui.rows.types.games.list.GameListFragment
import it.quanolio.shopping.ui.rows.types.posts.list.PostsListFragment
import it.quanolio.shopping.ui.rows.types.rewards.list.RewardsListFragment
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent

class AllListPresenter: BaseRxPresenter<AllListContract.View,
        AllListContract.Interactor,
        AllListContract.Routing>(){

    /**
     * Both fields are set only by the ExtrasReceived handler.
     */
    private lateinit var screenEnum: AnalyticsEvent.ScreenEnum
    private lateinit var searchType: SearchResultType


    @NonNull
    override fun createInteractor(): AllListContract.Interactor {
        return AllListContract.Module.interactor()
    }

    @NonNull
    override fun createRouting(): AllListContract.Routing {
        return AllListContract.Module.routing()
    }

    override fun attachView(view: AllListContract.View?) {
        super.attachView(view)

        // With a null view, nothing is subscribed.
        view ?: return

        // Both handlers subscribe to the same Observable, and each filters it with ofType, so
        // every event reaches at most one handler.
        listOf(
            searchClicked(view.uiEvents),
            extrasReceived(view.uiEvents)
        ).forEach { addSubscription(it) }
    }

    private fun extrasReceived(listEvents: Observable<AllListsActivityUiEvents>) =
        listEvents.ofType(AllListsActivityUiEvents.ExtrasReceived::class.java)
            .subscribeSafe { listFragmentData ->
                assignSearchType(listFragmentData.data.listType)
                screenEnum = listFragmentData.data.listType.screen

                // The when has no else branch, so a new VerticalListScreen subtype will not
                // compile here until it is mapped. The flag separates sibling screens:
                // RewardCategoryScreen gets RewardsListFragment.newInstance(true) and
                // RewardsScreen gets false; ShopPostsScreen and PostsScreen split
                // PostsListFragment the same way.
                val fragment = when (val listType = listFragmentData.data.listType ) {
                    is ActivitiesScreen  -> ActivitiesListFragment()
                    is CompetitionsScreen -> CompetitionsListFragment()
                    is FilmsScreen -> FilmsListFragment()
                    is RewardCategoryScreen -> RewardsListFragment.newInstance(true)
                    is RewardsScreen -> RewardsListFragment.newInstance(false)
                    is PostsScreen -> PostsListFragment.newInstance(false)
                    is ShopPostsScreen -> PostsListFragment.newInstance(true)
                    is GamesScreen -> GameListFragment()
                }

                routing.startListFragment(fragment, listFragmentData.data)
            }

    private fun searchClicked(listEvents: Observable<AllListsActivityUiEvents>) =
        listEvents.ofType(AllListsActivityUiEvents.SearchClicked::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                interactor.logSearchClicked(screenEnum)
                routing.goToSearch(searchType)
            }

    private fun assignSearchType(screen : VerticalListScreen){
        // CompetitionsScreen and GamesScreen have no dedicated search type and both map to
        // SearchResultType.unknown.
        searchType = when(screen) {
            is ActivitiesScreen -> SearchResultType.activities
            is FilmsScreen -> SearchResultType.films
            is PostsScreen ,is ShopPostsScreen-> SearchResultType.posts
            is RewardsScreen , is RewardCategoryScreen -> SearchResultType.prizes
            is CompetitionsScreen -> SearchResultType.unknown
            is GamesScreen -> SearchResultType.unknown
        }
    }
}
