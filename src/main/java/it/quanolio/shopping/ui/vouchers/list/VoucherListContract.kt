/*
 * Declares the wallet screen's VIPER parts. The view draws vouchers and reports user and lifecycle
 * events. The interactor reads the vouchers and logs the screen's start and stop, and the routing
 * opens a voucher's pager. Module provides the interactor and the routing.
 */
package it.quanolio.shopping.ui.vouchers.list

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import it.quanolio.shopping.api.model.guest.Voucher
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface VoucherListContract {
    /**
     * Through ILifeCycleEventsSource the view also exposes its lifecycle events.
     */
    interface View : ViperView, ILifeCycleEventsSource {
        /**
         * The user events of the list.
         */
        val viewEvents: Observable<VoucherListViewEvents>

        override fun getContext(): Context

        fun showVoucherList(vouchers: List<Voucher>)

        fun showEmptyState()
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * The guest's vouchers, read again on every access.
         */
        val vouchers: List<Voucher>

        fun logStartView()

        fun logStopView()
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean

        /**
         * Opens the voucher pager on [objectId], paging over [idsToLoad] (hash codes of the
         * vouchers' ids).
         */
        fun goToVoucherDetail(objectId: Int, idsToLoad: IntArray)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor that BaseModule holds when one is set; otherwise each call
             * returns a new VoucherListInteractor.
             */
            override fun interactor(): Interactor = interactor ?: VoucherListInteractor()

            /**
             * The routing follows the same rule: the stored one if set, otherwise a new
             * VoucherListRouting.
             */
            override fun routing(): Routing = routing ?: VoucherListRouting()
        }
    }
}
