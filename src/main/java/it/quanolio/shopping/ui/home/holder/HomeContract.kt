package it.quanolio.shopping.ui.home.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import viperinteractor.ViperInteractorInterface
import viperrouting.ViperRoutingInterface
import viperview.ViperView

interface HomeContract {

    /**
     * Supplies the interactor and routing for HomePresenter. A preset instance is returned as is;
     * otherwise a new default is built on every call, and nothing is cached.
     */
    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            // Falls back to the default implementation when no instance is provided
            override fun interactor(): Interactor {
                return interactor ?: HomeInteractor()
            }

            override fun routing(): Routing {
                return routing ?: HomeRouting()
            }
        }
    }

    interface View : ViperView {
        override val context: Context
        val uiEvents: Observable<UiEvent>
        fun showProfileInfo()
        fun hideProfileInfo()
        fun showMallInfo()
        fun showHeader()
        val args: Bundle?
    }

    interface Routing : ViperRoutingInterface<Activity> {
        /**
         * Nullable because the routing may have no context attached.
         */
        val relatedContext: Context?
        fun isContextAttached(): Boolean
        fun attemptFirstLoginAction()
    }

    interface Interactor : ViperInteractorInterface {
        fun isUserLoggedIn(): Boolean
    }
}
