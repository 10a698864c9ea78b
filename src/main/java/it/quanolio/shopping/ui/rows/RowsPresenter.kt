package it.quanolio.shopping.ui.rows

import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.IRowsVisibilityLogger
import it.quanolio.shopping.ui.rows.helper.RowsVisibilityLogger
import it.quanolio.shopping.ui.rows.state.RowsState
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

// Appends the "follow more shops" item to post rows that hold no loading placeholder.
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun List<Row.List>.addFollowShopsBtnToPostsIfNeeded(): List<Row.List> {
	// Edits each row's items in place and returns the same list.
	for (row in this) {
		if (row.rowType == RowType.POSTS) {
			// Rows still holding the loading placeholder are skipped. Nothing checks for an
			// existing FollowMoreShops, so each call appends another one.
			if (row.items.none { item -> item == RowItem.Post.loadingObject } && row.showShowFollowShops()) {
				row.items.add(RowItem.FollowMoreShops)
			}
		}
	}
	return this
}

/**
 * Loads the rows of [urlDataBundle] on every resume (and on "try again"): the cached rows first,
 * then, unless both cached parts are fresh, the rows from the web, whose list rows show loading
 * placeholders until their content arrives. Taps on entries open them (games and competitions
 * ask a signed-out guest to sign in first); the entries' views are logged for [screen].
 */
class RowsPresenter(
    private val urlDataBundle: RowsDataUrlBundle,
    private val screen: AnalyticsEvent.ScreenEnum,
) : BaseRxPresenter<RowsContract.View, RowsContract.Interactor, RowsContract.Routing>(),
    IRowsVisibilityLogger by RowsVisibilityLogger() {

    /** Until rows are shown once, a load shows the full-screen spinner. */
    private var rowsShown = false

    override fun createInteractor(): RowsContract.Interactor = RowsContract.Module.interactor()

    override fun createRouting(): RowsContract.Routing = RowsContract.Module.routing()

    override fun attachView(view: RowsContract.View?) {
        super.attachView(view)
        view ?: return

        view.initVisibilityLogger(interactor, screen)

        listOf(
            loadRows(view.uiEvents),
            rowItemClicked(view.uiEvents),
            seeAllClicked(view.uiEvents),
            goToSignInClicked(view.uiEvents)
        ).forEach { addSubscription(it) }
    }

    /**
     * A new resume or retry drops a load still running (switchMap). A retry first clears the
     * error toast it was tapped on.
     */
    private fun loadRows(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .filter { it == RowsUiEvent.OnViewResumed || it == RowsUiEvent.TryAgainClicked }
            .doOnNext { if (!rowsShown) view?.showInitialLoadingSpinner(true) }
            .observeOn(Schedulers.io())
            .switchMap { event ->
                getRowsStates().let {
                    if (event == RowsUiEvent.TryAgainClicked) it.startWith(RowsState.ClearToasts) else it
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { setState(it) }

    private fun setState(state: RowsState) {
        when (state) {
            is RowsState.DataLoadedState -> {
                rowsShown = true
                view?.showInitialLoadingSpinner(false)
            }
            is RowsState.ErrorState, RowsState.TimeOutState -> view?.showInitialLoadingSpinner(false)
            else -> Unit
        }
        view?.setState(state)
    }

    private fun getRowsStates(): Observable<RowsState> =
        Observable.fromCallable { readCachedRows() }
            .flatMap { cached ->
                val fromCache: Observable<RowsState> = cached.rows
                    ?.let { Observable.just(RowsState.DataLoadedState(it, enableLoadingStates = !cached.isFresh)) }
                    ?: Observable.empty()

                if (cached.isFresh) {
                    fromCache
                } else {
                    // Placeholder rows from the web replace cached rows only when nothing was
                    // cached.
                    fromCache.concatWith(getRowsFromWeb(showPlaceholders = cached.rows == null).withTakingLonger())
                }
            }

    private fun getRowsFromWeb(showPlaceholders: Boolean): Observable<RowsState> =
        interactor.getInitialDataFromWeb(urlDataBundle)
            .subscribeOn(Schedulers.io())
            .flatMapObservable { initialRows ->
                val listRows = initialRows.filterIsInstance<Row.List>()
                if (listRows.isEmpty()) {
                    Observable.just<RowsState>(RowsState.DataLoadedState(initialRows, enableLoadingStates = false))
                } else {
                    val placeholders: Observable<RowsState> =
                        if (showPlaceholders) Observable.just(RowsState.DataLoadedState(initialRows, enableLoadingStates = true))
                        else Observable.empty()

                    placeholders.concatWith(
                        interactor.getListRowsDataFromWeb(urlDataBundle, listRows)
                            .subscribeOn(Schedulers.io())
                            .map<RowsState> { RowsState.DataLoadedState(initialRows.withListRows(it), enableLoadingStates = false) }
                            .toObservable()
                    )
                }
            }
            .onErrorReturn {
                if (it is SocketTimeoutException) RowsState.TimeOutState else RowsState.ErrorState(it)
            }

    /** Adds a "taking longer" state when the source has not finished after [TAKING_LONGER_SECONDS]. */
    private fun Observable<RowsState>.withTakingLonger(): Observable<RowsState> =
        Observable
            .merge(
                Observable.timer(TAKING_LONGER_SECONDS, TimeUnit.SECONDS).map { RowsState.TakingLongerState },
                concatWith(Observable.just(RowsState.Terminate))
            )
            .takeWhile { it != RowsState.Terminate }

    private fun readCachedRows(): CachedRows {
        val initial = interactor.getInitialDataFromCache(urlDataBundle)
        val initialRows = initial.dataOrNull() ?: return CachedRows(null, isFresh = false)
        val lists = interactor.getListRowsDataFromCache(urlDataBundle)
        val rows = lists.dataOrNull()?.let { initialRows.withListRows(it) } ?: initialRows
        return CachedRows(rows, isFresh = initial is CacheData.Fresh && lists is CacheData.Fresh)
    }

    /**
     * Each list row is replaced by the row of the same id in [contentRows]; a list row without
     * content keeps its placeholders. Post rows then get their "follow more shops" entry.
     */
    private fun List<Row>.withListRows(contentRows: List<Row>): List<Row> {
        val contentById = contentRows.filterIsInstance<Row.List>().associateBy { it.id }
        return map { row -> if (row is Row.List) contentById[row.id] ?: row else row }
            .also { rows -> rows.filterIsInstance<Row.List>().addFollowShopsBtnToPostsIfNeeded() }
    }

    private fun rowItemClicked(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(RowsUiEvent.RowItemClicked::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                interactor.logRowItemClicked(it.item, it.row)
                if (it.item.requiresSignIn() && !interactor.isUserLoggedIn()) {
                    view?.showGoToSignInDialog()
                } else {
                    routing.goToRowItem(it.item, it.row)
                }
            }

    private fun seeAllClicked(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(RowsUiEvent.SeeAllClicked::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                interactor.logSeeAllClicked(it.row)
                routing.goToSeeAll(it.row)
            }

    private fun goToSignInClicked(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(RowsUiEvent.GoToSignInClicked::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { routing.goToSignIn(screen) }

    /** Games and competitions are played and entered with the guest's points. */
    private fun RowItem.requiresSignIn(): Boolean = this is RowItem.Game || this is RowItem.Competition

    private fun <T> CacheData<T>.dataOrNull(): T? = when (this) {
        is CacheData.Fresh -> data
        is CacheData.Expired -> data
        is CacheData.NoData -> null
    }

    private class CachedRows(val rows: List<Row>?, val isFresh: Boolean)

    private companion object {
        const val TAKING_LONGER_SECONDS = 8L
    }
}
