/*
 * Drives a shop list screen by turning the view's stream of UI events into separate Rx
 * subscriptions, each filtering one ShopEvent type and calling the interactor, the routing or the
 * view. When attached, the presenter registers all of these handlers. Loading uses the injected
 * list strategy to choose between an alphabetical shop list and grouped categories. Load or open
 * failures show a try-again dialog tagged with a dialog type, and tryAgain reads that tag back to
 * repeat the failed action. Network calls are subscribed on the io scheduler, and results are
 * observed on the Android main thread before the view is touched.
 */
package it.quanolio.shopping.ui.shops.viper

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.ShopListStrategy
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * screenEnum is passed to the interactor with every follow action, for both shops and categories.
 */
class ShopPresenter(private val screenEnum: AnalyticsEvent.ScreenEnum) : BaseRxPresenter<ShopContract.View,
        ShopContract.Interactor, ShopContract.Routing>(), ShopContract.Presenter, KoinComponent {

    private val shopMapper: ShopCategoryMapper by inject()
    private val appStrategies: AppStrategiesFactory by inject()

    /**
     * The strategy is read from the factory on first use and then stays fixed for the life of this
     * presenter.
     */
    private val listType: ShopListStrategy by lazy {
        appStrategies.shopList
    }

    /**
     * Only logs the event, with no view work; errors are logged at debug level and are not shown
     * to the user.
     */
    private fun introShopSubscribedEvent(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.IntroShopsSubscribedEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                {
                    interactor.logIntroShopsSubscribed()
                },
                { error -> Timber.d(error, "an error occurred while logging intro shops event") }
            )
    }

    /**
     * doAfterTerminate runs on success and on error, so the spinner from loadShops is always
     * hidden.
     */
    private fun loadShopCategories() {
        interactor.loadShopCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                view?.hideLoading()
            }
            .subscribe(
                { result ->
                    view?.showShopCategories(shopMapper(result))

                    // Sets the initial expand state from the strategy: CATEGORIES_COLLAPSED
                    // collapses everything with a down arrow, CATEGORIES_EXPANDED expands
                    // everything, and any other value hides the expand-all button.
                    when (listType) {
                        ShopListStrategy.CATEGORIES_COLLAPSED -> {
                            view?.showCollapsedArrow()
                            view?.collapseAll()
                        }
                        ShopListStrategy.CATEGORIES_EXPANDED -> {
                            view?.showExpandedArrow()
                            view?.expandAll()
                        }
                        else -> view?.hideExpandAllButton()
                    }
                },
                { error -> showError(ShopDialogs.LOAD_ERROR, error.getNetworkError().message) }
            )
    }

    /**
     * A flat list has no categories to toggle, so the expand-all button is hidden after it is
     * shown.
     */
    private fun loadShopList() {
        interactor.getAllActiveShops()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                view?.hideLoading()
            }
            .subscribe(
                { shops ->
                    view?.showShopList(shops)

                    view?.hideExpandAllButton()
                },
                { error -> showError(ShopDialogs.LOAD_ERROR, error.getNetworkError().message) }
            )
    }

    /**
     * The showLoading here pairs with the hideLoading in whichever loader is chosen.
     */
    private fun loadShops() {
        view?.showLoading()

        if (listType == ShopListStrategy.SHOPS_ALPHABETICAL) {
            loadShopList()
        } else {
            loadShopCategories()
        }
    }

    /**
     * Tracks the category toggle, then asks the view whether any item is still expanded so that
     * the arrow matches.
     */
    private fun logCategoryEvent(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.ExpandCategoryEvent::class.java)
            ?.doOnNext { interactor.trackCategoryExpandEvent(it.shopCategory, it.isExpanded) }
            ?.map { view?.hasExpandedItems() }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    // The value is null when there is no view, and null falls through to the
                    // collapsed arrow.
                    if (it == true) {
                        view?.showExpandedArrow()
                    } else {
                        view?.showCollapsedArrow()
                    }
                },
                { error -> Timber.d(error, "An error occurred while tracking category expand event") }
            )
    }

    /**
     * Shared by shopClickEvent and openShop, so a retry after OPEN_SHOP_ERROR reopens the last
     * shop that was clicked.
     */
    private var selectedShop: Shop? = null

    /**
     * Fetches all active shops again and passes them to routing along with the selected shop. If
     * selectedShop is null, nothing is opened, but the spinner is still hidden.
     */
    private fun openShop() {
        view?.showLoading()

        val shopsSingle = interactor.getAllActiveShops()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { view?.hideLoading() }

        // A failure is tagged OPEN_SHOP_ERROR, so a retry calls openShop again rather than
        // reloading the list.
        shopsSingle.subscribeSafe(
            { shops ->
                selectedShop?.let {
                    routing.openShop(it, shops)
                }
            },
            { error ->
                showError(ShopDialogs.OPEN_SHOP_ERROR, error.getNetworkError().message)
            }
        )
    }

    /**
     * Reacts only to OnDestroyView, handing the work to the interactor when the view goes away.
     */
    private fun sendSubscriptions(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.OnDestroyView::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribeSafe {
                interactor.sendSubscriptions()
            }
    }

    private fun shopClickEvent(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.ShopClickUiEvent::class.java)
            ?.subscribeSafe {
                // Must be set before openShop runs, because openShop reads this field and not the
                // event.
                selectedShop = it.shop
                openShop()
            }
    }

    private fun shopFollowSkipEvent(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.ShopFollowSkipEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                {
                    interactor.logShopFollowSkipEvent()
                },
                { error -> Timber.d(error, "an error occurred while skipping shop follow event") }
            )
    }

    /**
     * The dialogType comes back in DialogButtonClicked, which is how tryAgain picks the action to
     * repeat.
     */
    private fun showError(dialogType: DialogType, text: String) {
        view?.updateAlertDialog(
            AlertDialogState.Shown.tryAgain(
                text,
                dialogType
            )
        )
    }

    /**
     * No schedulers are set, so routing runs on whatever thread emits the event.
     */
    private fun startSearchEvent(viewEvents: Observable<UiEvent>?) : Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.StartSearchEvent::class.java)
            ?.subscribe(
                {
                    routing.startSearch()
                },
                { error -> Timber.d(error, "an error occurred while starting search") }
            )
    }

    /**
     * hasExpandedItems describes the state before the toggle. For example, true means some items
     * are open, so everything collapses and the arrow shows collapsed; false expands everything.
     */
    private fun toggleExpansionForListUiEvent(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.ToggleExpansionForList::class.java)
            ?.map { it.hasExpandedItems }
            ?.doOnNext { interactor.trackExpandAllEvent(it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(
                onError = { error ->
                    Timber.e(error)
                },
                onNext = { hasExpandedItems ->
                    if (hasExpandedItems) {
                        view?.collapseAll()
                        view?.showCollapsedArrow()
                    } else {
                        view?.expandAll()
                        view?.showExpandedArrow()
                    }
                }
            )
    }

    /**
     * Only a Positive button retries: LOAD_ERROR calls loadShops, OPEN_SHOP_ERROR calls openShop,
     * and other dialog types do nothing.
     */
    private fun tryAgain(viewEvents: Observable<UiEvent>?): Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.DialogButtonClicked::class.java)
            ?.subscribeSafe {
                if (it.dialogButtonType == DialogButtonType.Positive) {
                    if (it.dialogType == ShopDialogs.LOAD_ERROR) {
                        loadShops()
                    } else if (it.dialogType == ShopDialogs.OPEN_SHOP_ERROR) {
                        openShop()
                    }
                }

                // Runs for every button, including a negative one, so the dialog always closes.
                view?.updateAlertDialog(Dismissed)
            }
    }

    /**
     * Destructures the event into the category and the number of its shops that are followed.
     */
    private fun updateFollowStateCategoryEvent(viewEvents: Observable<UiEvent>?) : Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.UpdateCategoryFollowStateEvent::class.java)
            ?.map { (shopCategory, followedCount) ->
                val all = followedCount == shopCategory.activeShops.count()
                interactor.handleShopCategoryClick(shopCategory, all, screenEnum)
            }
            ?.doOnNext { view?.updateData() }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { /* no-op */ },
                { error -> Timber.d(error, "an error occurred while subscribing from shop category") }
            )
    }

    /**
     * Each single-shop follow toggle goes to the interactor, and the list data is refreshed after
     * every one.
     */
    private fun updateFollowStateShopEvent(viewEvents: Observable<UiEvent>?) : Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.UpdateShopFollowStateEvent::class.java)
            ?.map { it.shop }
            ?.map { interactor.handleShopClick(it, screenEnum) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { view?.updateData() },
                { error -> Timber.d(error, "an error occurred while subscribing shop") }
            )
    }

    /**
     * super.attachView runs first, then each handler subscribes to the same uiEvents stream. A
     * handler yields null when there is no view or no stream, and every result is handed to
     * addSubscription.
     */
    override fun attachView(view: ShopContract.View?) {
        super.attachView(view)
        listOf(
            loadShops(view?.uiEvents),
            tryAgain(view?.uiEvents),
            updateFollowStateCategoryEvent(view?.uiEvents),
            updateFollowStateShopEvent(view?.uiEvents),
            startSearchEvent(view?.uiEvents),
            shopClickEvent(view?.uiEvents),
            logCategoryEvent(view?.uiEvents),
            introShopSubscribedEvent(view?.uiEvents),
            shopFollowSkipEvent(view?.uiEvents),
            toggleExpansionForListUiEvent(view?.uiEvents),
            sendSubscriptions(view?.uiEvents)
        ).forEach {
            addSubscription(it)
        }
    }

    /**
     * The interactor and routing are both supplied by ShopContract.Module.
     */
    override fun createInteractor(): ShopContract.Interactor {
        return ShopContract.Module.interactor()
    }

    override fun createRouting(): ShopContract.Routing {
        return ShopContract.Module.routing()
    }

    /**
     * Observed on the main thread because loadShops calls view.showLoading before any subscribeOn
     * applies.
     */
    private fun loadShops(viewEvents: Observable<UiEvent>?) : Disposable? {
        return viewEvents
            ?.ofType(ShopEvent.LoadShops::class.java)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeSafe {
                loadShops()
            }
    }
}
