/*
 * Drives the tier details screen by turning the view's event stream into navigation and a data
 * load. After the view attaches, back and info clicks go to routing, while a tier id event asks
 * the view to load rewards, fetches the tier data through the interactor on the io scheduler, and
 * renders it on the main thread. Every subscription is passed to addSubscription so the base
 * presenter keeps hold of it.
 */
package it.quanolio.shopping.ui.tiers.details

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.tiers.getTierIcon
import it.quanolio.shopping.ui.tiers.model.TierData
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TierDetailsPresenter : BaseRxPresenter<TierDetailsContract.View, TierDetailsContract.Interactor,
        TierDetailsContract.Routing>(), KoinComponent {
    private val resourceProvider by inject<IResourceProvider>()


    override fun attachView(view: TierDetailsContract.View) {
        super.attachView(view)

        addSubscription(
            view.uiEvents.ofType(TierDetailsEvent.BackArrowClicked::class.java)
                .subscribeSafe { routing.goBack() }
        )

        addSubscription(
            view.uiEvents.ofType(TierDetailsEvent.InfoClicked::class.java)
                .subscribeSafe { routing.goToPointsAndRewards() }
        )

        addSubscription(
            view.uiEvents
                .ofType(TierDetailsEvent.TierIdObtained::class.java)
                .doOnNext { view.loadTierRewards(it.id) }
                .observeOn(Schedulers.io())
                .flatMapSingle { interactor.getTierData(it.id) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe { data ->
                    view.showTierInfo(data.name, data.getTierIcon(resourceProvider), data.description)
                    showActionTriggers(view, data)
                }
        )
    }

    /**
     * Picks the trigger section from the list size: an empty list hides it, while a list with one
     * trigger shows it under the tier name.
     */
    private fun showActionTriggers(view: TierDetailsContract.View, data: TierData) {
        val actionTriggers = data.actionTriggers
        when {
            actionTriggers.isNotEmpty() -> view.showTierActionTriggers(data.name, actionTriggers)
            else -> view.hideTierActionTriggers()
        }
    }

    override fun createInteractor(): TierDetailsContract.Interactor {
        return TierDetailsContract.Module.interactor()
    }

    override fun createRouting(): TierDetailsContract.Routing {
        return TierDetailsContract.Module.routing()
    }
}
