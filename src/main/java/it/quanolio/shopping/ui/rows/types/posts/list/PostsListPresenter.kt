/*
 * Loads the rows for a posts list, optionally extended with extra posts, and turns list UI events
 * into navigation or shop-subscription changes. getData fetches the base posts through the
 * interactor. When an extra URL is given, it also fetches the extra posts and joins the two lists,
 * and it caches the combined result in listItems. The subscription toggle later copies, edits and
 * republishes that cache, and the item-click handler reads it. The event handlers only start
 * receiving UI events once attachView has subscribed them.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import androidx.annotation.VisibleForTesting
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.PostsListEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.util.subscribeSafe

class PostsListPresenter(private val isShopPostsScreen: Boolean) : BaseViperListPresenter<RowItem, PostsListContract.View, PostsListContract.Interactor, PostsListContract.Routing>() {
    private var basePostsIds: List<Int> = emptyList()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var listItems: List<RowItem> = emptyList()

    private fun postClicked(uiEvents: Observable<AllListUiEvents>) = uiEvents
        .ofType(PostsListEvents.PostItemClicked::class.java)
        .subscribeSafe { postClicked -> routing.goToPostSingle(postClicked.postId, postClicked.posts) }

    /**
     * The toggle call's errors are replaced by the clicked item, so a failed call does not end the
     * event stream. The edited list copy is stored in listItems on the io thread before it is
     * shown on the main thread.
     */
    private fun toggleShopSubscription(uiEvents: Observable<AllListUiEvents>) = uiEvents
        .ofType(PostsListEvents.FollowShopClicked::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { it.extraShopsItem }
        .flatMapSingle { item ->
            interactor.toggleShopSubscriptionById(item.id).onErrorReturnItem(item)
        }
        .map { extraShopsItem ->
            listItems.toMutableList().apply {
                val index = this.indexOf(extraShopsItem)
                // A new list is built and the changed item is swapped in through copy, so the list
                // that listItems held before is never edited in place.
                this[index] = extraShopsItem.copy(isSubscribed = !extraShopsItem.isSubscribed)
            }
        }
        .doOnNext { updatedItems ->
            listItems = updatedItems
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe { updatedList ->
            view?.showItems(updatedList.map { Loadable.Data(it) })
        }

    /**
     * Extra posts are fetched only for a non-blank extraDataUrl. If that fetch fails, only the
     * base posts are returned. For example, 3 base posts and 2 extra posts give 6 rows: the base
     * posts, a MidSection row, then the extra posts.
     */
    override fun getData(dataUrl: String, extraDataUrl: String?): Observable<List<RowItem>> {
        return interactor.getItems(dataUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess { basePostsIds = it.map { post -> post.id } }
            .flatMap { basePosts ->
                if (extraDataUrl.isNullOrBlank())
                    Single.just(basePosts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess {
                            // The empty-state text is handled only in the branch without extra
                            // posts, and only on the shop posts screen.
                            if (isShopPostsScreen) {
                                if (basePosts.isEmpty()) view?.showNoShopPostsText()
                                else view?.hideNoShopPostsText()
                            }
                        }
                else interactor.getExtraPosts(extraDataUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { extraPosts ->
                        if (extraPosts.isNotEmpty())
                            // The MidSection row is built from Int.MAX_VALUE and from whether any
                            // base posts exist. When there are no extra posts, no MidSection row
                            // is added.
                            basePosts + RowItem.MidSection(
                                Int.MAX_VALUE,
                                basePosts.isNotEmpty()
                            ) + extraPosts
                        else basePosts
                    }
                    .onErrorResumeNext { Single.just(basePosts) }
            }
            .doOnSuccess { allItems -> listItems = allItems }
            .toObservable()
    }

    override fun createInteractor(): PostsListContract.Interactor = PostsListContract.Module.interactor()

    override fun createRouting(): PostsListContract.Routing = PostsListContract.Module.routing()

    /**
     * Only Post rows are passed on, so the MidSection row and any other row types are dropped from
     * the list sent to the detail screen.
     */
    override fun handleItemClick(clickedItem: RowItem) = routing.goToPostSingle(clickedItem.id, listItems.filterIsInstance<RowItem.Post>())

    /**
     * The base view is attached first, then both event streams are subscribed and registered
     * through addSubscription. A view without uiEvents gets no handlers.
     */
    override fun attachView(view: PostsListContract.View?) {
        super.attachView(view)
        view?.uiEvents?.also { uiEvents ->
            listOf(
                postClicked(uiEvents),
                toggleShopSubscription(uiEvents)
            ).forEach { addSubscription(it) }
        }
    }
}
