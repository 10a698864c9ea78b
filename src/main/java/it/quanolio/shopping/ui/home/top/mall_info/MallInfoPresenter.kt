/*
 * When a view attaches, its uiEvents stream is split into six subscriptions. Each one filters a
 * single MallInfoEvent type and is registered through addSubscription. Opening hours come from the
 * interactor on the io scheduler and become a MallInfoState that is pushed to view.setState on the
 * main thread. Other events toggle buttons or hand off to routing. Parking clicks and sign-in
 * events follow one rule: routing.goToParking runs only while interactor.shouldRequireLogin() is
 * false.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import androidx.annotation.NonNull
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.mall_info.event.MallInfoEvent
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState
import it.quanolio.shopping.util.subscribeSafe
import timber.log.Timber
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent

class MallInfoPresenter :
    BaseRxPresenter<MallInfoContract.View, MallInfoContract.Interactor, MallInfoContract.Routing>(),
    KoinComponent {

    override fun attachView(view: MallInfoContract.View?) {
        super.attachView(view)
        view?.run {
            listOf(
                createLoadOpenHoursDisposable(uiEvents),
                createOpenVisitUsDisposable(uiEvents),
                createParkingDisposable(uiEvents),
                createSetUpParkingDisposable(uiEvents),
                routeToSignIn(uiEvents),
                signedIn(uiEvents)
            ).forEach { addSubscription(it) }
        }
    }

    /**
     * Each LoadOpenHours event starts a fresh inner stream. The loading state is emitted first,
     * but the 10 ms debounce drops it if the hours arrive within that window, so a fast result
     * shows no loading flicker.
     */
    private fun createLoadOpenHoursDisposable(events: Observable<UiEvent>): Disposable =
        events
            .ofType(MallInfoEvent.LoadOpenHours::class.java)
            .flatMap { interactor.openingHours
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map {
                    // The state is chosen by entry count and parking. One entry with parking gives
                    // OpeningHoursAndParkingState with that entry, and two or more entries without
                    // parking give MultipleOpeningHoursState. An empty list falls through to
                    // ErrorState.
                    when {
                        it.size == 1 && interactor.hasParking() -> MallInfoState.OpeningHoursAndParkingState(it.first())
                        it.size == 1 -> MallInfoState.OpeningHoursAndVisitUsState(it.first())
                        it.size > 1 && interactor.hasParking() -> MallInfoState.MultipleOpeningHoursAndParkingState(it)
                        it.size > 1 -> MallInfoState.MultipleOpeningHoursState(it)
                        else -> MallInfoState.ErrorState(Throwable("No fitting case found"), interactor.hasParking())
                    }
                }
                .startWith(MallInfoState.LoadingOpeningHoursState)
                .debounce(10, TimeUnit.MILLISECONDS)
                .onErrorReturn {
                    // The error is caught inside flatMap, so a failed load becomes an ErrorState
                    // and the outer event stream stays subscribed for later LoadOpenHours events.
                    MallInfoState.ErrorState(it, interactor.hasParking())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                Timber.d("STATE $it")
                view?.setState(it)
            }

    /**
     * Visit-us clicks and opening-hours clicks open the same visit-us screen, with the card
     * configs fetched on io before routing on the main thread.
     */
    private fun createOpenVisitUsDisposable(events: Observable<UiEvent>): Disposable =
        Observable.mergeArray(
            events.ofType(MallInfoEvent.VisitUsClickedEvent::class.java),
            events.ofType(MallInfoEvent.OpeningHoursClickedEvent::class.java)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMapSingle { interactor.visitUsCardConfigs }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.goToVisitUs(it) }

    private fun createParkingDisposable(events: Observable<UiEvent>): Disposable =
        events
            .ofType(MallInfoEvent.ParkingClickedEvent::class.java)
            .doOnNext {
                // The click is logged every time, before and regardless of the login check.
                interactor.logParkingButtonClicked()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // When login is required, the view offers sign-in instead of routing, and the
                // SignedInEvent subscription completes the route later.
                if (interactor.shouldRequireLogin()) {
                    view?.showGoToSignIn()
                } else {
                    routing.goToParking()
                }
            }

    private fun createSetUpParkingDisposable(events: Observable<UiEvent>): Disposable =
        events
            .ofType(MallInfoEvent.SetUpParkingEvent::class.java)
            .map {
                interactor.shouldDisplayParkingButton()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // After each SetUpParkingEvent, exactly one of the parking and visit-us buttons is
                // visible.
                if (it) {
                    view?.showParkingButton()
                    view?.hideVisitUsButton()
                } else {
                    view?.hideParkingButton()
                    view?.showVisitUsButton()
                }
            }

    private fun routeToSignIn(events: Observable<UiEvent>): Disposable =
        events
            .ofType(MallInfoEvent.GoToSignInClicked::class.java)
            .subscribeSafe {
                view?.goToSignIn()
            }

    private fun signedIn(events: Observable<UiEvent>): Disposable =
        events
            .ofType(MallInfoEvent.SignedInEvent::class.java)
            .subscribeSafe {
                // The login requirement is checked again after sign-in, and if it still holds,
                // nothing happens.
                if (!interactor.shouldRequireLogin()) {
                    routing.goToParking()
                }
            }

    @NonNull
    override fun createInteractor(): MallInfoContract.Interactor = MallInfoContract.Module.interactor()

    @NonNull
    override fun createRouting(): MallInfoContract.Routing = MallInfoContract.Module.routing()

}
