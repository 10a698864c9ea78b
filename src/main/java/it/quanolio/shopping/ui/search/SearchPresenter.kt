/*
 * Wires a search screen: typed text is debounced, trimmed and deduplicated, then each query runs a
 * primary and a related request whose results, errors and empty states are pushed back to the
 * view. The query pipeline writes latestQuery and hasPrimaryResult, and the result, error and
 * click handlers read them. Item clicks fetch the item and route to its details, shop action
 * clicks toggle a subscription, and start and stop events are logged. All streams are registered
 * through addSubscription inside attachView.
 */
package it.quanolio.shopping.ui.search

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.ui.search.error.SearchRelatedRequestError
import it.quanolio.shopping.util.subscribeSafe
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchPresenter : BaseRxPresenter<SearchContract.View, SearchContract.Interactor, SearchContract.Routing>(), KoinComponent {

    /**
     * Last query that passed the blank filter; it is used for the no-results text and for click
     * logging.
     */
    private var latestQuery = ""
    /**
     * Reset for each new query and set once the primary response has items, so an empty or failed
     * related response only shows no-results when the primary found nothing.
     */
    private var hasPrimaryResult = false

    private val getString: IGetStringUseCase by inject()

    override fun createInteractor() = SearchContract.Module.interactor()
    override fun createRouting() = SearchContract.Module.routing()

    /**
     * The clear button reacts to every keystroke, before the 300 ms debounce. Trimming happens
     * after the debounce, so "shoe " following "shoe" is dropped by distinctUntilChanged. A null
     * view yields null.
     */
    private fun searchQueryChange(view: SearchContract.View?): Observable<String>? = view
        ?.searchTextChanged
        ?.doOnNext { query ->
            if (query.isNotEmpty()) view.showClearTextButton()
            else view.hideClearTextButton()
        }
        ?.debounce(300, TimeUnit.MILLISECONDS)
        ?.map { query -> query.trim() }
        ?.distinctUntilChanged()

    /**
     * The dialog message comes from getNetworkError on the throwable, not from the throwable's own
     * message.
     */
    private fun showErrorDialog(e: Throwable) {
        view?.updateAlertDialog(
            AlertDialogState.Shown(
                dialogType = SearchDialogs.ERROR,
                positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.ok)),
                title = getString(R.string.error_occurred),
                message = e.getNetworkError().message
            )
        )
    }

    override fun attachView(view: SearchContract.View?) {
        view?.let { v ->
            val query = searchQueryChange(v)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.map { query ->
                    // queries shorter than two characters are treated as empty
                    if (query.length < 2) "" else query
                }
                ?.doOnNext { v.clearAllItems() }
                ?.filter { query ->
                    query.isBlank().also { isBlank ->
                        if (isBlank) {
                            // clearAllItems has already run for this value, so typing "a" (mapped
                            // to "") empties the list and shows the empty-query info without any
                            // request.
                            v.showEmptyQueryInfo()
                        }
                    }.not()
                }
                ?.doOnNext { query ->
                    latestQuery = query
                    hasPrimaryResult = false
                    v.hideInfoTexts()
                    v.showLoading(true)
                }
                ?.observeOn(Schedulers.io())
                ?.switchMap { query ->
                    val primary = interactor.makePrimaryRequest(query, v.primarySearchType).toObservable()
                    // Related failures are wrapped in SearchRelatedRequestError so the error
                    // handler can tell them apart, and groups of unknown type are dropped.
                    val related = interactor.makeRelatedRequest(query, v.primarySearchType)
                        .onErrorResumeNext { throwable: Throwable -> Single.error(SearchRelatedRequestError(throwable)) }
                        .map { list -> list.filter { it.group != SearchResultType.unknown } }
                        .toObservable()
                    // Both requests start at once, but the primary result is emitted before the
                    // related one. Errors are held until both finish, and if both fail they arrive
                    // together as a CompositeException.
                    Observable.concatArrayEagerDelayError(primary, related)
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError { throwable ->
                    showErrorDialog(throwable)
                    // A raw primary-only error just shows the dialog. After any error, retry
                    // resubscribes from searchTextChanged, so later typing still searches.
                    if (throwable is CompositeException) {
                        v.showLoading(false)
                        v.showNoResultsInfo(latestQuery)
                    } else if (throwable is SearchRelatedRequestError) {
                        v.showLoading(false)
                        if (!hasPrimaryResult) v.showNoResultsInfo(latestQuery)
                    }
                }
                ?.retry()
                ?.subscribe { response ->
                    if (response.isEmpty()) {
                        // An empty list from either request ends loading.
                        v.showLoading(false)
                        if (!hasPrimaryResult) v.showNoResultsInfo(latestQuery)
                    } else {
                        // The primary response is recognised by its first group's name matching
                        // primarySearchType. It leaves loading on, and the related response,
                        // emitted second, turns it off.
                        if (response[0].group.name == v.primarySearchType) {
                            if (response[0].items.isNotEmpty()) {
                                hasPrimaryResult = true
                                v.displayPrimaryResponse(interactor.makeSection(response[0]))
                                v.hideInfoTexts()
                            }
                        } else {
                            v.showLoading(false)
                            // Each related group becomes its own section, and all sections are
                            // concatenated.
                            val products = response.flatMap { interactor.makeSection(it) }
                            v.displayRelatedResponse(products)
                        }
                    }
                }

            addSubscription(query)
            addSubscription(v.clearTextClicked.subscribeSafe { v.clearSearchText() })
            addSubscription(
                v.itemClicked
                    .filter {
                        // Unknown items are ignored before the progress dialog is shown.
                        it.type != SearchResultType.unknown
                    }
                    .doOnNext { v.updateProgressDialog(ProgressDialogState.Shown) }
                    .observeOn(Schedulers.io())
                    .flatMapSingle { item ->
                        interactor.logResultItemClick(item.id, item.type, latestQuery)
                        // goToDetails runs in doOnSuccess on the io scheduler, before the switch
                        // to the main thread. flatMapSingle lets overlapping clicks run side by
                        // side.
                        interactor.getItemFromNetwork(item.id, item.type)
                            .doOnSuccess { searchableValue ->
                                routing.goToDetails(item.type, item.id, searchableValue)
                            }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { throwable ->
                        v.updateProgressDialog(Dismissed)
                        // retry resubscribes to itemClicked, so clicks keep working after a failed
                        // fetch.
                        showErrorDialog(throwable)
                    }
                    .retry()
                    .subscribeSafe {
                        v.updateProgressDialog(Dismissed)
                    }
            )
            addSubscription(
                v.itemActionClicked
                    .subscribeSafe {
                        when (it.type) {
                            // Only shop items react to the action click; every other type is
                            // ignored.
                            SearchResultType.shops -> interactor.toggleShopSubscription(v.context, it.id, v.screen)
                            else -> {}
                        }
                    }
            )
            addSubscription(v.onStartCalled.subscribeSafe { interactor.logStartView(v.screen) })
            addSubscription(v.onStopCalled.subscribeSafe { interactor.logStopView(v.screen) })
        }
        // The base attach runs after all subscriptions are registered.
        super.attachView(view)
    }
}
