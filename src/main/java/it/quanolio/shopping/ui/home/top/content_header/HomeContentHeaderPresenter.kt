/*
 * Presenter that turns the content header's UI events into subscriptions once a view attaches. On
 * view creation it asks the interactor whether malls can be listed, then shows or hides the mall
 * selector. When it shows the selector, it also starts listening to the view's lifecycle events to
 * refresh the current mall name. Search and select-mall clicks are logged through the interactor
 * on an io thread, then routed on the main thread. Every resulting Disposable is handed to
 * addSubscription.
 */
package it.quanolio.shopping.ui.home.top.content_header

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeContentHeaderPresenter : BaseRxPresenter<HomeContentHeaderContract.View, HomeContentHeaderContract.Interactor,
        HomeContentHeaderContract.Routing>() {

    override fun attachView(view: HomeContentHeaderContract.View?) {
        super.attachView(view)
        // If the view or its uiEvents stream is null, no subscriptions are created.
        view?.uiEvents?.let { events ->
            listOf(
                viewCreated(view, events),
                searchClick(events),
                selectMallClick(events)
            ).forEach {
                addSubscription(it)
            }
        }
    }

    override fun createInteractor(): HomeContentHeaderContract.Interactor = HomeContentHeaderContract.Module.interactor()

    override fun createRouting(): HomeContentHeaderContract.Routing = HomeContentHeaderContract.Module.routing()

    /**
     * The current mall name is read from the interactor on every AfterOnResume, so each resume
     * shows whatever value it holds then.
     */
    private fun lifecycleEventEmitted(events: Observable<ViewLifecycleEvent>): Disposable =
        events.subscribeSafe {
            // All other lifecycle events are ignored.
            when (it) {
                ViewLifecycleEvent.AfterOnResume -> view?.showCurrentMallName(getInteractor().currentMallName)
                else -> {}
            }
        }

    /**
     * Logging runs on the io scheduler, and observeOn switches to the main thread before routing,
     * because navigation must run on the UI thread.
     */
    private fun selectMallClick(events: Observable<HomeContentHeaderEvents>): Disposable =
        events.ofType(HomeContentHeaderEvents.SelectMallClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext { getInteractor().logSelectMallClick() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                getRouting().openMallSelector()
            }

    /**
     * Same threading as the mall click; the event's screen value is passed to the log call.
     */
    private fun searchClick(events: Observable<HomeContentHeaderEvents>): Disposable =
        events.ofType(HomeContentHeaderEvents.SearchClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext { getInteractor().logSearchClick(it.screen) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                getRouting().openSearch()
            }

    private fun viewCreated(view: HomeContentHeaderContract.View, events: Observable<HomeContentHeaderEvents>): Disposable =
        events.ofType(HomeContentHeaderEvents.ViewCreated::class.java)
            .subscribeSafe {
                // The lifecycle subscription is only added when malls can be listed, so the mall
                // name is never pushed to a header whose selector is hidden.
                if (getInteractor().canListMalls()) {
                    addSubscription(lifecycleEventEmitted(view.lifecycleEvents))
                    view.showMallsSelector()
                } else {
                    view.hideMallsSelector()
                }

            }
}
