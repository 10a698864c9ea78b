/*
 * Drives the tier list screen from the view's uiEvents stream. Both screen creation and retry
 * clicks show loading, load the tiers through the interactor on an io thread, and show the rows or
 * an error on the main thread. Item clicks route to the details screen with the clicked tier id.
 * Both subscriptions are registered through addSubscription.
 */
package it.quanolio.shopping.ui.tiers.list

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

class TierListPresenter :
    BaseRxPresenter<TierListContract.View, TierListContract.Interactor, TierListContract.Routing>(), KoinComponent {

    override fun attachView(view: TierListContract.View) {
        super.attachView(view)

        Observable.merge(
            view.uiEvents.ofType(TierListEvent.ViewCreated::class.java),
            view.uiEvents.ofType(TierListEvent.TryAgainClicked::class.java)
        )
            .doOnNext { view.showLoading() }
            .observeOn(Schedulers.io())
            .flatMapSingle { getInteractor().loadTiers() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { view.showError() }
            .doOnNext { view.showTierItems(it) }
            // resubscribe after an error so a later TryAgainClicked can reload
            .retry()
            .subscribeSafe({}, {})
            .let(::addSubscription)

        view.uiEvents.ofType(TierListEvent.TierItemClicked::class.java)
            .subscribeSafe { getRouting().goToDetails(it.tierId) }
            .let(::addSubscription)
    }

    override fun createInteractor(): TierListContract.Interactor = TierListContract.Module.interactor()
    override fun createRouting(): TierListContract.Routing = TierListContract.Module.routing()
}
