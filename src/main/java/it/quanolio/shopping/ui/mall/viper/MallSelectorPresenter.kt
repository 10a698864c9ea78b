/*
 * Presenter for a mall picker that links the view's event streams to the interactor and routing.
 * Attaching a view shows an info modal when no mall is chosen yet, then registers four Rx
 * subscriptions with the base presenter. Lifecycle events load the mall list and log view start
 * and stop, while click events select a mall and dismiss the screen. Interactor work runs on the
 * io scheduler, and results return to the main thread before they reach the view.
 */
package it.quanolio.shopping.ui.mall.viper

import androidx.compose.runtime.internal.StabilityInferred
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.ui.mall.MallSelectorViewEvents
import it.quanolio.shopping.ui.mall.adapter.MallSelectorItem
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

@StabilityInferred(parameters = 0)
class MallSelectorPresenter :
    BaseRxPresenter<MallSelectorContract.View, MallSelectorContract.Interactor, MallSelectorContract.Routing>() {

    /**
     * Clicking the mall that is already selected only dismisses the screen; takeWhile then returns
     * false and completes the chain, so later clicks are ignored.
     */
    private fun itemClick(viewEvents: Observable<MallSelectorViewEvents>): Disposable {
        return viewEvents.ofType(MallSelectorViewEvents.MallItemClicked::class.java)
            .takeWhile {
                val isSelected = interactor.isMallSelected(it.mallId)
                if (isSelected) {
                    routing.dismiss()
                }

                !isSelected
            }
            .doOnNext {
                view?.showLoadingDialog()
                interactor.logMallSelected()
            }
            .flatMapCompletable {
                interactor.selectMall(it.mallId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { routing.dismiss() }
            }
            .doOnError { view?.showErrorDialog(it.getNetworkError().message) }
            .doFinally { view?.hideLoadingDialog() }
            .toObservable<Unit>()
            .subscribe({ }, { })
    }

    private fun loadMallList(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable {
        val malls = lifecycleEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .flatMapSingle { interactor.malls.subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.map { mall -> MallSelectorItem(mall.name, mall.id) } }

        return malls.subscribeSafe { view?.showMallList(it) }
    }

    private fun logStartView(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable {
        return lifecycleEvents
            .ofType(ViewLifecycleEvent.AfterOnStart::class.java)
            .observeOn(Schedulers.io())
            .subscribeSafe { interactor.logStartView() }
    }

    private fun logStopView(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable {
        return lifecycleEvents
            .ofType(ViewLifecycleEvent.BeforeOnStop::class.java)
            .observeOn(Schedulers.io())
            .subscribeSafe { interactor.logStopView() }
    }

    override fun attachView(view: MallSelectorContract.View?) {
        super.attachView(view)
        // The flag is true only when no mall has been chosen yet.
        view?.showInfoModal(!interactor.hasSelectedMall())

        view?.run {
            listOf(
                loadMallList(lifecycleEvents),
                itemClick(viewEvents),
                logStartView(lifecycleEvents),
                logStopView(lifecycleEvents)
            ).forEach(::addSubscription)
        }
    }

    override fun createInteractor(): MallSelectorContract.Interactor = MallSelectorContract.Module.interactor()
    override fun createRouting(): MallSelectorContract.Routing = MallSelectorContract.Module.routing()
}
