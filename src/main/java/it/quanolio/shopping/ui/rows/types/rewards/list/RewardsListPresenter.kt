/*
 * Presents a rewards list: it keeps the data URL from resume events and fetches items through the
 * interactor on load and when an unselected category is clicked. The view receives the results
 * wrapped as Loadable data. Every fetch passes through updateItemsList, which caches the reward
 * entries in listItems under a lock, and handleItemClick later copies that cache to open the
 * details screen. The view's shouldHideCategories flag is read in attachView before the event
 * subscriptions start. It decides whether the loading placeholders and the shown items include the
 * category row.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.RewardsListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.util.subscribeSafe

class RewardsListPresenter :
    BaseViperListPresenter<RewardsListItemType, RewardsListContract.View, RewardsListContract.Interactor, RewardsListContract.Routing>() {

    /**
     * Set by every resume event in loadData and reused by category clicks, so a click fetches from
     * the most recently received URL.
     */
    private var dataUrl: String = ""

    override val loadDataEventType: Class<AllListUiEvents.OnResume> = AllListUiEvents.OnResume::class.java

    private var shouldHideCategories: Boolean = false

    private fun categoryClicked(uiEvents: Observable<AllListUiEvents>): Disposable =
        uiEvents.ofType(RewardsListUiEvents.CategoryClicked::class.java)
            .subscribeOn(Schedulers.io())
            .filter { !it.category.isSelected }
            .flatMapSingle {
                interactor.getItems(dataUrl, it.category)
                    .subscribeOn(Schedulers.io())
                    .updateItemsList()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { items -> view?.showItems(items.map { Loadable.Data(it) }) }

    private fun loadData(uiEvents: Observable<AllListUiEvents>): Disposable =
        uiEvents.ofType(loadDataEventType)
            .subscribeOn(Schedulers.io())
            .subscribeSafe { dataUrl = it.data.dataUrls.dataUrl }

    override fun getData(dataUrl: String, category: String?): Observable<List<RewardsListItemType>> =
        interactor.getItems(dataUrl)
            .subscribeOn(Schedulers.io())
            .updateItemsList()
            .toObservable()

    @Suppress("UNCHECKED_CAST")
    override fun getLoadingObjects() = mutableListOf<Loadable.LoadingObject<RewardsListItemType>>().apply {
        // One header placeholder comes first: a reward placeholder when categories are hidden,
        // otherwise the category placeholder.
        if (shouldHideCategories) {
            add(RewardLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        } else {
            add(RewardCategoryLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        }

        // Seven reward placeholders follow, giving eight loading entries in either case.
        repeat(7) {
            add(RewardLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        }
    }

    override fun showItems(items: List<Loadable<RewardsListItemType>>) {
        view?.showItems(
            items.filterNot {
                // When categories are shown nothing is removed; otherwise both the Categories data
                // item and the category placeholder are dropped.
                if (!shouldHideCategories) return@filterNot false

                when (it) {
                    is Loadable.Data -> it.data is RewardsListItemType.Categories

                    is Loadable.LoadingObject -> it == RewardCategoryLoadingItem
                }
            }
        )
    }

    override fun createInteractor() = RewardsListContract.Module.interactor()

    override fun createRouting() = RewardsListContract.Module.routing()

    override fun handleItemClick(clickedItem: RewardsListItemType) {
        if (clickedItem is RewardsListItemType.Reward) {
            // Copies under the same lock that updateItemsList writes with, so a fetch finishing
            // mid-click cannot change the list while ids and items are built.
            val items = synchronized(listItems) { listItems.toMutableList() }
            routing.goToRewardDetails(
                clickedItem.item.id,
                items.map { it.id }.toIntArray(),
                items
            )
        }
    }

    override fun attachView(view: RewardsListContract.View?) {
        super.attachView(view)

        view?.uiEvents
            ?.run {
                // Read before subscribing so placeholders and filtering follow the view's setting;
                // nothing is subscribed when the view or its event stream is null.
                shouldHideCategories = view.shouldHideCategories()

                listOf(
                    categoryClicked(this),
                    loadData(this)
                ).forEach { addSubscription(it) }
            }
    }

    /**
     * Holds only the reward entries from the latest successful fetch, cleared and refilled on each
     * result.
     */
    private val listItems: MutableList<RowItem.Reward> = mutableListOf()
    private fun Single<List<RewardsListItemType>>.updateItemsList() =
        doOnSuccess {
            synchronized(listItems) {
                listItems.clear()
                listItems.addAll(it.filterIsInstance<RewardsListItemType.Reward>().map { it.item })
            }
        }
}
