/*
 * Declares the home screen's VIPER contract. The view exposes a stream of UI events and methods
 * that show or hide its top sections. The interactor answers the login check, and the routing runs
 * the first-login action from the activity context. Module gives the presenter its interactor and
 * routing, and falls back to HomeInteractor and HomeRouting when the base module holds none.
 */
package it.quanolio.shopping.ui.home.holder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface HomeContract {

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
        override fun getContext(): Context
        /**
         * HomePresenter subscribes to this stream on attach. The fragment pushes OnViewCreated and
         * OnResume into it.
         */
        val uiEvents: Observable<UiEvent>
        fun showProfileInfo()
        fun hideProfileInfo()
        fun showMallInfo()
        fun showHeader()
        fun getArgs(): Bundle?
    }

    interface Routing : ViperRxRouting<Activity> {
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        fun attemptFirstLoginAction()
    }

    interface Interactor : ViperRxInteractor {
        fun isUserLoggedIn(): Boolean
    }
}
