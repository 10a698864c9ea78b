package it.quanolio.shopping.ui.demographics.view.fragment

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.ui.common.event.UiEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemographicsFragmentPresenter :
    BaseRxPresenter<DemographicsFragmentContract.View, DemographicsFragmentContract.Interactor, DemographicsFragmentContract.Routing>(),
    KoinComponent {

    /**
     * Koin resolves this lazily, on first access.
     */
    private val demographicsRepo: IDemographicsRepository by inject()

    /**
     * Each handler subscribes to the view's event stream separately and keeps only its own event
     * type. With a null view, every disposable is null.
     */
    override fun attachView(view: DemographicsFragmentContract.View?) {
        super.attachView(view)
        addSubscription(createGetDataByKeyDisposable(view?.uiEvents))
        addSubscription(createStopScreenTrackingDisposable(view?.uiEvents))
        addSubscription(createStartScreenTrackingDisposable(view?.uiEvents))
    }

    // Looks up the dynamic field whose key matches the requested one and hands it to the view.
    private fun createGetDataByKeyDisposable(events: Observable<UiEvent>?): Disposable? {
        // flatMapSingle re-reads the fields for every request, and overlapping requests may finish
        // out of order. find yields the first field with a matching key, or null if none match;
        // Rx carries no null, so the field travels in a list of at most one.
        return events?.ofType(DemographicsFragmentEvent.GetDataByFieldKey::class.java)
            ?.flatMapSingle { event ->
                demographicsRepo.getDynamicDemographics()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map { fields ->
                        listOfNotNull(fields.find { field -> field.key == event.key })
                    }
            }
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ found -> view?.setData(found.firstOrNull()) }, { e -> timber.log.Timber.e(e) })
    }

    /**
     * Any error ends this subscription, so later tracking events go unlogged until the view is
     * attached again.
     */
    private fun createStartScreenTrackingDisposable(events: Observable<UiEvent>?) =
        events?.ofType(DemographicsFragmentEvent.StartScreenTrackingEvent::class.java)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribe(
                { event -> interactor.logScreenViewStartEvent(event.key) },
                { e -> timber.log.Timber.e(e) }
            )

    private fun createStopScreenTrackingDisposable(events: Observable<UiEvent>?) =
        events?.ofType(DemographicsFragmentEvent.StopScreenTrackingEvent::class.java)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.subscribe(
                { event -> interactor.logScreenViewStopEvent(event.key) },
                { e -> timber.log.Timber.e(e) }
            )

    override fun createInteractor(): DemographicsFragmentContract.Interactor {
        return DemographicsFragmentContract.Module.interactor()
    }

    override fun createRouting(): DemographicsFragmentContract.Routing {
        return DemographicsFragmentContract.Module.routing()
    }
}
