/*
 * Drives the data-sharing settings screen by turning the view's UI event stream into state
 * updates. A setup event reads the stored sharing flag and its label, then starts screen tracking.
 * A switch change logs the click, sends the new choice, and emits loading followed by success or
 * failure. A stop event ends screen tracking. Work runs on the io scheduler, and every state
 * reaches the view through setState on the main thread.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.subscribeSafe

class DataSharingPresenter : BaseRxPresenter<DataSharingContract.View, DataSharingContract.Interactor, DataSharingContract.Routing>() {

    override fun attachView(view: DataSharingContract.View?) {
        super.attachView(view)
        view?.apply {
            // All three handlers subscribe to the same uiEvents stream and filter it by event
            // type, so each event reaches only its own handler, whatever the registration order.
            addSubscription(createSetupEvent(uiEvents))
            addSubscription(createSwitchChangedEvent(uiEvents))
            addSubscription(createStopScreenTrackingEvent(uiEvents))
        }
    }

    override fun createInteractor(): DataSharingContract.Interactor = DataSharingContract.Module.interactor()

    override fun createRouting(): DataSharingContract.Routing = DataSharingContract.Module.routing()

    private fun createSetupEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent
                .ofType(DataSharingEvent.SetupEvent::class.java)
                .flatMap {
                    // Every SetupEvent starts a fresh read, so a repeated setup reloads both the
                    // flag and the text.
                    interactor.isSharingDataEnabled()
                            .toObservable()
                            .subscribeOn(Schedulers.io())
                            .map {
                                DataSharingState.SwitchState(it, interactor.getDataSharingText())
                            }
                }
                .doOnNext { interactor.startScreenTracking() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe { view?.setState(it) }
    }

    private fun createStopScreenTrackingEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent
                .ofType(DataSharingEvent.StopTrackingEvent::class.java)
                .subscribeOn(Schedulers.io())
                .subscribeSafe { interactor.stopScreenTracking() }
    }

    private fun createSwitchChangedEvent(uiEvent: Observable<UiEvent>): Disposable {
        return uiEvent
                .ofType(DataSharingEvent.SwitchChangedEvent::class.java)
                .map { it.isEnabled }
                .doOnNext { isChecked ->
                    interactor.logClickEvent(isChecked)
                }
                .flatMap { isChecked ->
                    interactor.sendData(isChecked)
                            .toObservable()
                            .subscribeOn(Schedulers.io())
                            .map<DataSharingState> { DataSharingState.SuccessState(it) }
                            .startWith(DataSharingState.ShowLoading)
                            // On failure the switch goes back to its previous position
                            .onErrorReturn { err ->
                                DataSharingState.FailState(err, !isChecked)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Tracking follows allowThirdPartyData on the returned guest, not the
                    // requested isChecked value.
                    if (it is DataSharingState.SuccessState) {
                        if (it.guest.allowThirdPartyData) {
                            interactor.enableTracking()
                        } else {
                            interactor.disableTracking()
                        }
                    }
                }
                .subscribeSafe { view?.setState(it) }
    }
}
