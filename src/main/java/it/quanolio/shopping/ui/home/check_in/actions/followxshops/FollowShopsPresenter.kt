/*
 * Runs a follow-shops goal check for a check-in action screen. Clicks from the view reload the
 * shops and keep the ids that the subscriptions manager reports as followed. Once that count
 * reaches the goal, the ids go to the interactor's followXShops request. startFollowShops merges
 * that request with two timers into a stream of states, and the view or routing reacts to those
 * states on the main thread. The click pipelines and the state handler share the processing flag
 * and the goal.
 */
package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import androidx.annotation.NonNull
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent

/**
 * goal is the required number of followed shops. While it is null the goal check never passes, and
 * a Success sets it to null.
 */
class FollowShopsPresenter(private var goal: Int?) :
    BaseRxPresenter<FollowShopsContract.View, FollowShopsContract.Interactor, FollowShopsContract.Routing>(), KoinComponent {

    /**
     * Set when a request starts and cleared on Success or Error, so goal-check clicks that arrive
     * during a request are dropped.
     */
    private var isProcessingRequest: Boolean = false

    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    sealed class FollowShopsState {
        object Loading : FollowShopsState()
        object LongerLoading : FollowShopsState()
        data class Success(val result: ActionResult) : FollowShopsState()
        object Error : FollowShopsState()
    }

   /**
    * With goal 3, a click when the followed ids are [1, 4, 7] starts the request. With only two
    * followed ids the click is filtered out.
    */
   private fun checkFollowXShopsGoal(uiEvents: Observable<FollowShopsEvent>): Disposable {
       return uiEvents.ofType(FollowShopsEvent.FollowShopClicked::class.java)
           .flatMapMaybe {
               // A failed load completes empty, so that click produces nothing and the click
               // stream keeps running.
               getInteractor().loadShops().toMaybe()
                   .onErrorComplete()
           }
           .map {shopList ->
               shopList.map { it.id }.filter { subscriptionsManager.isFollowed(it) }
           }
           .filter { shopIds -> ((goal?.let { shopIds.size >= it } ?: false) && !isProcessingRequest) }
           .subscribeOn(Schedulers.io())
           .flatMapCompletable {shopIds -> startFollowShops(shopIds) }
           .subscribeSafe()
   }

    private fun startFollowShops(shopIds: List<Int>): Completable {

        isProcessingRequest = true

        // For a request taking 10 s, Loading shows at once, LongerLoading at 8 s and Success at 10
        // s. firstElement then ends the stream and disposes the 20 s timer. A request slower than
        // 20 s ends with Error, and its result is never handled.
        return Observable.merge<FollowShopsState>(
            Observable.just(FollowShopsState.Loading),
            Observable.timer(MAX_EXPECTED_REQUEST_DURATION, TimeUnit.MILLISECONDS).map { FollowShopsState.LongerLoading },
            Observable.timer(SCANNING_TERMINATION_THRESHOLD, TimeUnit.MILLISECONDS).map { FollowShopsState.Error },
            getInteractor().followXShops(shopIds)
                .subscribeOn(Schedulers.io())
                .map<FollowShopsState> { FollowShopsState.Success(it) }
                .onErrorResumeNext { error ->
                    Single.just(FollowShopsState.Error)
                }.toObservable()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())//Then observe on UI
            .doOnNext { state ->
                when (state) {
                    is FollowShopsState.Loading -> view?.showLoading()
                    is FollowShopsState.LongerLoading -> view?.showLongLoading()
                    is FollowShopsState.Success -> {
                        if(state.result.reward != null){
                            getRouting().goToActionRewardSuccessScreen(state.result.title, state.result.message, state.result.reward!!)
                        }else{
                            view?.showSuccess(state.result.message)
                        }
                        isProcessingRequest = false
                        // With goal null, later goal-check clicks fail the filter.
                        goal = null
                    }
                    is FollowShopsState.Error -> {
                        view?.showError()
                        // goal is kept, so a later click can try again.
                        isProcessingRequest = false
                    }

                }
            }
            .observeOn(Schedulers.io())
            .filter{ it is FollowShopsState.Success || it is FollowShopsState.Error }
            .firstElement()
            .ignoreElement()
    }

    private fun tryAgain(uiEvents: Observable<FollowShopsEvent>): Disposable {
        return uiEvents.ofType(FollowShopsEvent.TryAgainClicked::class.java)
            .flatMapMaybe {
                // This path has no goal or processing check. A load error is shown on the main
                // thread before the click is dropped.
                getInteractor().loadShops().toMaybe()
                    .doOnError { AndroidSchedulers.mainThread().scheduleDirect { view?.showError() } }
                    .onErrorComplete()
            }.map {shopList ->
                shopList.map { it.id }.filter { subscriptionsManager.isFollowed(it) }
            }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {shopIds -> startFollowShops(shopIds) }
            .subscribeSafe()
    }
    @NonNull
    override fun createInteractor(): FollowShopsContract.Interactor {
        return FollowShopsContract.Module.interactor()
    }

    @NonNull
    override fun createRouting(): FollowShopsContract.Routing {
        return FollowShopsContract.Module.routing()
    }

    override fun attachView(view: FollowShopsContract.View?) {
        super.attachView(view)

        // Both pipelines read the same uiEvents stream, so a null view starts neither.
        if (view != null) {
            listOf(
                checkFollowXShopsGoal(view.uiEvents),
                tryAgain(view.uiEvents)
            ).forEach {
                addSubscription(it)
            }
        }
    }

    companion object {
        /**
         * In milliseconds: after this long without a result, the view shows the longer loading
         * state.
         */
        const val MAX_EXPECTED_REQUEST_DURATION = 8000L
        /**
         * In milliseconds: after this long without a result, the run ends with Error.
         */
        const val SCANNING_TERMINATION_THRESHOLD = 20000L
    }

}
