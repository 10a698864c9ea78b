package it.quanolio.shopping.ui.mall.viper

import android.app.Activity
import android.content.Context
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.mall.MallSelectorViewEvents
import it.quanolio.shopping.ui.mall.adapter.MallSelectorItem
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface MallSelectorContract {

    interface View : ViperView, ILifeCycleEventsSource {
        val viewEvents: Observable<MallSelectorViewEvents>

        override fun getContext(): Context

        fun showMallList(malls: List<MallSelectorItem>)

        /** The explanation shown on top of the list, when no mall was chosen yet. */
        fun showInfoModal(show: Boolean)

        fun showLoadingDialog()

        fun hideLoadingDialog()

        fun showErrorDialog(message: String?)
    }

    interface Interactor : ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /** The malls the guest can choose from. */
        val malls: Single<List<Organization>>

        fun hasSelectedMall(): Boolean

        fun isMallSelected(mallId: Int): Boolean

        /** Switches to the mall and keeps its key for the next requests. */
        fun selectMall(mallId: Int): Completable

        fun logMallSelected()

        fun logStartView()

        fun logStopView()
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean

        /** Closes the selector, with an OK result once a mall is selected. */
        fun dismiss()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: MallSelectorInteractor()

            override fun routing(): Routing = routing ?: MallSelectorRouting()
        }
    }
}
