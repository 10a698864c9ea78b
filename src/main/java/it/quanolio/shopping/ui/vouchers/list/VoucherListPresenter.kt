/*
 * Connects the voucher list screen's view streams to its interactor and routing once a view
 * attaches. Lifecycle events drive loading of the list and the start and stop logging, and item
 * clicks are sent on to routing. All three subscriptions are built inside attachView, so they only
 * exist while a view is attached.
 */
package it.quanolio.shopping.ui.vouchers.list

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe

class VoucherListPresenter : BaseRxPresenter<VoucherListContract.View, VoucherListContract.Interactor, VoucherListContract.Routing>() {

    override fun createInteractor() = VoucherListContract.Module.interactor()

    override fun createRouting() = VoucherListContract.Module.routing()

    override fun attachView(view: VoucherListContract.View) {
        super.attachView(view)

        // Each stream is passed to addSubscription so its lifetime is handled by the base
        // presenter rather than kept in a field here.
        listOf(
            loadVoucherList(view.lifecycleEvents),
            itemClick(view.viewEvents),
            logStartStopView(view.lifecycleEvents)
        ).forEach { addSubscription(it) }
    }

    /**
     * The detail screen gets hash codes, not string ids: the clicked voucher's hash plus the
     * hashes of every voucher in interactor order, so the selected hash appears in that array.
     */
    private fun itemClick(events: Observable<VoucherListViewEvents>) = events
        .ofType(VoucherListViewEvents.VoucherItemClicked::class.java)
        .subscribeSafe { routing.goToVoucherDetail(
            it.voucherId.hashCode(),
            interactor.vouchers.map { v -> v.id.hashCode() }.toIntArray()
        ) }

    /**
     * Every AfterOnResume reads interactor.vouchers again, so the list is refreshed each time the
     * screen resumes, and view calls are moved to the main thread.
     */
    private fun loadVoucherList(events: Observable<ViewLifecycleEvent>) = events
        .ofType(ViewLifecycleEvent.AfterOnResume::class.java)
        .map { interactor.vouchers }
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Both a null and an empty list show the empty state, and the safe call skips the
                // update if the view has already detached.
                if(it.isNullOrEmpty())
                    view?.showEmptyState()
                else
                    view?.showVoucherList(it)
            }

    private fun logStartStopView(events: Observable<ViewLifecycleEvent>) = events
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext {
            // Only AfterOnStart and BeforeOnStop trigger logging; any other lifecycle event passes
            // through with no effect.
            if(it == ViewLifecycleEvent.AfterOnStart) interactor.logStartView()
            else if(it == ViewLifecycleEvent.BeforeOnStop) interactor.logStopView()
        }
        .subscribeSafe()

}
