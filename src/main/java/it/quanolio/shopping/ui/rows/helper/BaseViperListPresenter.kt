/*
 * Runs a list screen by turning the attached view's UI events into a stream of list states and
 * drawing each state on the main thread. A load event or a try-again tap fetches data through the
 * subclass's getData. That stream emits placeholder rows first, then the loaded rows, an error or
 * a timeout, and a slow-load toast if the fetch runs past eight seconds. Item clicks are unwrapped
 * and passed to handleItemClick. All three subscriptions are created in attachView, after the view
 * is attached, and visibility logging is set up before each fetch.
 */
package it.quanolio.shopping.ui.rows.helper

import androidx.annotation.NonNull
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.common.ListState
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.subscribeSafe
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import timber.log.Timber
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

abstract class BaseViperListPresenter<DataType : Any,
        ViewType : ViperEpoxyListView<DataType>,
        InteractorType : ViperEpoxyListInteractor<DataType>,
        RoutingType : ViperRxRouting<*>> :
        BaseRxPresenter<ViewType, InteractorType, RoutingType>(), IEpoxyListVisibilityLogger<DataType> by EpoxyListVisibilityLogger() {

    protected companion object {
        const val LOADING_ITEMS_COUNT = 8
    }

    /**
     * Subclasses may override this to choose which data-carrying event starts the first load.
     */
    open val loadDataEventType: Class<out AllListUiEvents.ListUiEventsWithData> = AllListUiEvents.ExtrasReceived::class.java

    // Emits a "taking longer" state after 8 seconds until the data source terminates
    private fun getDataWithTimeOut(dataSource: () -> Observable<ListState>): Observable<ListState> {
        val timer = Observable.timer(
            8L,
            TimeUnit.SECONDS
        )

        // The data source is followed by Terminate, and takeWhile completes the merged stream
        // there, which also disposes the timer. A fetch that finishes in 3 s gives placeholders
        // and then rows, with no toast. One that finishes in 10 s gives placeholders,
        // TakingLongerState at 8 s, and then rows.
        val timedData = Observable
            .merge(
                timer.map { ListState.TakingLongerState },
                dataSource()
                    .concatWith(Observable.just(ListState.Terminate))
            )
            .takeWhile { it !is ListState.Terminate }
        return timedData
    }

    private fun itemClicked(uiEvents: Observable<AllListUiEvents>) =
        uiEvents
            .ofType<AllListUiEvents.ItemClicked<Loadable.Data<DataType>>>()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Passes the raw item rather than its Loadable.Data wrapper.
                handleItemClick(it.item.data)
            }

    private fun loadData(uiEvents: Observable<AllListUiEvents>) =
        uiEvents
            .ofType(loadDataEventType)
            // Subscribed at once: the view sends the event right after attaching, and the subject keeps no event
            // for a subscription still on its way to an io thread.
            .observeOn(Schedulers.io())
            .doOnNext {
                view?.apply {
                    // The interactor must implement IViperListEventsLogger, or this cast throws.
                    initVisibilityLogger(interactor as IViperListEventsLogger<DataType>, it.data.listType)
                }
            }
            .flatMap { getDataWithTimeOut(getData(it.data)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                setState(it)
            }

    private fun setState(it: ListState) {
        // Using when as an expression with exhaustive makes adding a ListState subtype a compile
        // error until it is handled here.
        when (it) {
            is ListState.DataLoadedState<*> -> {
                // Hides any slow-load toast before the real rows replace the placeholders.
                view?.hideToastAndClearQueue()
                showItems(it.data as List<Loadable.Data<DataType>>)
            }
            is ListState.InitialDataLoadedState<*> -> {
                // Placeholders are shown without touching the toast queue.
                showItems(it.data as List<Loadable.LoadingObject<DataType>>)
            }
            is ListState.ErrorState -> {
                view?.hideToastAndClearQueue()
                view?.showErrorDialog()
                Timber.d(it.error, "an error occurred")
            }
            ListState.TakingLongerState -> {
                view?.hideToastAndClearQueue()
                view?.showItsTakingLongerToast()
            }
            ListState.TimeOutState -> {
                view?.hideToastAndClearQueue()
                view?.showTimeOutDialogToast()
            }
            ListState.ClearToast -> {
                view?.hideToastAndClearQueue()
            }
            // takeWhile drops Terminate before it gets here, so this branch only keeps the when
            // exhaustive.
            ListState.Terminate -> {
                // do nothing
            }
        }.exhaustive
    }

    /**
     * Each tap starts a new fetch through flatMap. An earlier fetch still running is not
     * cancelled, so both can emit states.
     */
    private fun tryAgainClicked(uiEvents: Observable<AllListUiEvents>) =
        uiEvents
            .ofType(AllListUiEvents.TryAgainClicked::class.java)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                view?.apply {
                    initVisibilityLogger(interactor as IViperListEventsLogger<DataType>, it.data.listType)
                }
            }
            .flatMap { getDataWithTimeOut(getData(it.data)).startWith(ListState.ClearToast) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { setState(it) }

    override fun attachView(view: ViewType?) {
        super.attachView(view)
        // A null view is still passed to super, but no subscriptions are made for it.
        view ?: return

        val disposables = listOf(
            loadData(view.uiEvents),
            tryAgainClicked(view.uiEvents),
            itemClicked(view.uiEvents)
        )

        disposables.forEach { addSubscription(it) }
    }

    @NonNull
    abstract override fun createInteractor(): InteractorType

    @NonNull
    abstract override fun createRouting(): RoutingType

    abstract fun handleItemClick(item: DataType)

    /**
     * Each call of the returned function builds a new observable, so a retry does a fresh fetch.
     */
    private fun getData(data: ListFragmentData): () -> Observable<ListState> = {
        getData(
            data.dataUrls.dataUrl,
            data.dataUrls.extraDataUrl
        )
            .subscribeOn(Schedulers.io())
            .map {
                // Each fetched element is wrapped in Loadable.Data so it can share one list type
                // with the placeholders.
                it.map { element -> Loadable.Data<DataType>(data = element) }
                    .run {
                        ListState.DataLoadedState(this) as ListState
                    }
            }
            .startWith(
                ListState.InitialDataLoadedState(getLoadingObjects()) as ListState
            )
            .onErrorReturn {
                // A SocketTimeoutException becomes TimeOutState and any other error becomes
                // ErrorState. Either way the stream completes normally, so Terminate still
                // follows.
                if (it is SocketTimeoutException)
                    ListState.TimeOutState
                else ListState.ErrorState(
                    it
                )
            }
    }

    open fun getLoadingObjects(): MutableList<Loadable.LoadingObject<DataType>> {
        // Builds LOADING_ITEMS_COUNT (8) empty placeholder entries.
        return (1..LOADING_ITEMS_COUNT)
            .map { Loadable.LoadingObject<DataType>() }
            .toMutableList()
    }

    /**
     * If omitted, extraDataUrl is an empty string.
     */
    abstract fun getData(dataUrl: String, extraDataUrl: String? = ""): Observable<List<DataType>>

    open fun showItems(items: List<Loadable<DataType>>) {
        // Subclasses can override this to filter or reorder the rows before they reach the view.
        view?.showItems(
            items
        )
    }
}
