/*
 * Defines the contract for the mall info screen. The interactor supplies the current day index,
 * opening hours, visit-us card configs and flags for parking and login. Routing navigates to
 * parking and visit-us. The view toggles its buttons, receives a whole MallInfoState, handles the
 * sign-in prompt and exposes a UiEvent stream. The Module companion hands out the interactor and
 * routing that BaseModule holds, or creates default implementations.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface MallInfoContract {

    interface Interactor : ViperRxInteractor {

        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Get the index of the current day of the week
         */
        val today: Int

        /**
         * Get all the opening hours
         */
        val openingHours: Single<List<OpeningHoursModel>>

        /**
         * Get cards config for "Visit Us" screens
         */
        val visitUsCardConfigs: Single<List<CardConfig>>

        /**
         * Called when the parking button is clicked, so the interaction can be logged.
         */
        fun logParkingButtonClicked()

        /**
         * True if the mall has a parking configured
         *
         * false otherwise
         */
        fun hasParking(): Boolean

        /**
         * True if the parking button should be displayed
         */
        fun shouldDisplayParkingButton(): Boolean

        fun shouldRequireLogin() : Boolean
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(target: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Context?
        fun goToParking()

        fun isContextAttached(): Boolean
        /**
         * Receives the card configs explicitly instead of loading them itself.
         */
        fun goToVisitUs(cardConfigs: List<CardConfig>)
    }

    interface View : ViperView {

        override fun getContext(): Context

        fun showOpeningHoursButton()
        fun hideOpeningHoursButton()

        fun showVisitUsButton()
        fun hideVisitUsButton()

        fun showParkingButton()
        fun hideParkingButton()

        fun getArgs(): Bundle
        /**
         * Replaces the view's state with the full MallInfoState rather than updating individual
         * fields.
         */
        fun setState(state: MallInfoState)
        fun showGoToSignIn()

        fun goToSignIn()
        val uiEvents : Observable<UiEvent>
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * When BaseModule's interactor is null, a new MallInfoInteractor is built on each
             * call; this line does not store it.
             */
            override fun interactor(): Interactor = interactor ?: MallInfoInteractor()

            /**
             * Same fallback for routing: the held instance if set, otherwise a fresh
             * MallInfoRouting.
             */
            override fun routing(): Routing = routing ?: MallInfoRouting()
        }
    }
}
