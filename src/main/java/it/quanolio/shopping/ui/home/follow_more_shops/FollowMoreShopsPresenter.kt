/*
 * Drives a screen that lists the shops of one row and reacts to the user's actions on it. When a
 * view attaches, each kind of event from the view's event stream gets its own subscription. Most
 * of these turn into loads, navigation or follow toggles. The OnCreate event stores the row id,
 * sets up the toolbar and list, logs the screen start and then loads the shops. The loaded shops
 * are kept in one shared list that later shop clicks and follow toggles read and edit. A failed
 * load shows a try-again dialog, and its positive button loads again using the stored row id.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import androidx.compose.runtime.internal.StabilityInferred
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

@StabilityInferred(parameters = 0)
class FollowMoreShopsPresenter :
    BaseRxPresenter<FollowMoreShopsContract.View, FollowMoreShopsContract.Interactor, FollowMoreShopsContract.Routing>(),
    KoinComponent {

    /**
     * Resolved lazily from the Koin container on first access; only follow toggles use it.
     */
    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    /**
     * Last loaded shops: replaced as a whole on each successful load and edited in place by follow
     * toggles, so it mirrors what the view last showed.
     */
    private val shops = ArrayList<Shop>()

    /**
     * Stays -1 until an OnCreate event with a different row id arrives, since events carrying -1
     * are filtered out.
     */
    private var rowId: Int = -1

    override fun createInteractor(): FollowMoreShopsContract.Interactor {
        return FollowMoreShopsContract.Module.interactor()
    }

    override fun createRouting(): FollowMoreShopsContract.Routing {
        return FollowMoreShopsContract.Module.routing()
    }

    override fun attachView(view: FollowMoreShopsContract.View?) {
        super.attachView(view)
        // With a null view or a null event stream nothing is subscribed.
        view?.let { attachedView ->
            attachedView.uiEvents?.also { uiEvents ->
                val subscriptions = listOf(
                    onCreate(uiEvents),
                    tryAgain(uiEvents),
                    goToShop(uiEvents),
                    closeClicked(uiEvents),
                    searchClicked(uiEvents),
                    stopScreenTracking(uiEvents),
                    followUnfollowShop(uiEvents)
                )
                // Each subscription is handed to the base presenter, which holds it together with
                // the load subscriptions.
                subscriptions.forEach { subscription ->
                    addSubscription(subscription)
                }
            }
        }
    }

    /**
     * The loading indicator is shown on subscription, before any event arrives; only events whose
     * rowId is not -1 go on to configure the screen and load.
     */
    private fun onCreate(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.OnCreate::class.java)
            .doOnSubscribe { view?.showLoading() }
            .filter { it.rowId != -1 }
            .doOnNext {
                // Stored so that a retry from the dialog can reload the same row without needing
                // the event again.
                rowId = it.rowId
            }
            .doOnNext { view?.configToolbarWithTitle(it.rowTitle) }
            .doOnNext { view?.setupList(it.rowTitle) }
            .doOnNext { interactor.logScreenStartEvent() }
            .subscribeSafe { loadShops() }

    private fun loadShops() {
        view?.showLoading()
        // The fetch runs on the io scheduler and results are delivered on the main thread; each
        // call adds a new subscription.
        addSubscription(interactor.getShops(rowId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe(
                { list ->
                    shops.clear()
                    // Kept so shop clicks and follow toggles can work on the same shops the view
                    // received.
                    shops.addAll(list)
                    view?.showShops(list)
                    view?.hideLoading()
                },
                { error ->
                    Timber.e(error)
                    // The error is turned into a network error, and its message becomes the dialog
                    // text.
                    showError(error.getNetworkError().message)
                }
            ))
    }

    /**
     * Logs with the row type and id carried by the stop event, not with the stored rowId.
     */
    private fun stopScreenTracking(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.OnStop::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe { event -> interactor.logScreenStopEvent(event.rowType, event.rowId) }

    private fun goToShop(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.ShopClicked::class.java)
            .subscribeSafe { event -> routing.openDetailsOrShopPosts(event.shop, shops) }

    private fun closeClicked(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.CloseClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.finishActivity() }

    /**
     * The dialog is dismissed for any button, but only Positive starts a new load with the stored
     * rowId.
     */
    private fun tryAgain(uiEvents: Observable<UiEvent>?): Disposable? =
        uiEvents?.ofType(FollowMoreShopsEvents.DialogButtonClicked::class.java)
            ?.subscribeSafe { event ->
                if (event.dialogButtonType == DialogButtonType.Positive) {
                    loadShops()
                }
                view?.updateAlertDialog(Dismissed)
            }

    private fun searchClicked(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.SearchClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.goToSearch() }


    /**
     * Toggles the follow state through the manager, tagged with this screen, then passes the
     * clicked shop on.
     */
    private fun followUnfollowShop(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(FollowMoreShopsEvents.ShopFollowClicked::class.java)
            .map { clicked ->
                subscriptionsManager.toggleShopFollowing(
                    clicked.shop.id,
                    AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS
                )
                clicked.shop
            }
            .map { shopChanged ->
                // Replace the stored shop having the same id with the toggled one
                val index = shops.indexOf(shops.firstOrNull { it.id == shopChanged.id })
                shops[index] = shopChanged
            }
            .subscribeSafe { view?.showShops(shops) }

    private fun showError(message: String?) {
        // The loading indicator is hidden before the try-again dialog is shown.
        view?.hideLoading()
        view?.updateAlertDialog(AlertDialogState.Shown.tryAgain(message))
    }
}
