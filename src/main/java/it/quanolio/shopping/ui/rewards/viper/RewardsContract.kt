/*
 * Declares the rewards screen's view, routing and interactor contracts, plus a module that
 * supplies the interactor and routing. The module returns whatever getInteractor() or getRouting()
 * yields and falls back to a new RewardsInteractor or RewardsRouting when that is null. The view
 * pushes RewardsEvent values through uiEvents and is told which screen or dialog to show.
 */
package it.quanolio.shopping.ui.rewards.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import it.quanolio.shopping.ui.base.BaseModule

interface RewardsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor() = getInteractor() ?: RewardsInteractor()

            override fun routing() = getRouting() ?: RewardsRouting()
        }
    }

    interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
        @NonNull
        override fun getContext(): Context

        /**
         * This is a PublishSubject, so subscribers get only events emitted after they subscribe;
         * the presenter must subscribe before OnResume is emitted.
         */
        val uiEvents: io.reactivex.subjects.PublishSubject<RewardsEvent>

        val args: Bundle?

        fun showRewardsScreen()

        fun showLoginScreen()

        fun showLocationPermissionDialog()
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun detach(isFinishing: Boolean)

        override fun attach(router: com.mateuszkoslacz.moviper.iface.view.ContextHolder?)

        @Nullable
        fun getRelatedContext(): Context?

        fun isContextAttached(): Boolean
    }

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()

        override fun detach(isFinishing: Boolean)

        fun hasLocationPermission(): Boolean

        fun isUserLoggedIn(): Boolean
    }
}
