package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.y_2
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState

interface MallInfoContract {

    interface Interactor : p6.b_2 {

        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Get the index of the current day of the week
         */
        val today: Int

        /**
         * Get all the opening hours
         */
        val openingHours: y_2<List<OpeningHoursModel>>

        /**
         * Get cards config for "Visit Us" screens
         */
        val visitUsCardConfigs: y_2<List<CardConfig>>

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

    interface Routing : t6.b_2<Activity> {
        override fun attach(target: u6.a_2)

        override fun detach(retainInstance: Boolean)

        /**
         * This is nullable, so callers must handle a missing context.
         */
        val relatedContext: Context?
        fun goToParking()

        val isContextAttached: Boolean
        fun goToVisitUs(cardConfigs: List<CardConfig>)
    }

    interface View : u6.b_2 {

        override val context: Context

        fun showOpeningHoursButton()
        fun hideOpeningHoursButton()

        fun showVisitUsButton()
        fun hideVisitUsButton()

        fun showParkingButton()
        fun hideParkingButton()

        val args: Bundle
        fun setState(state: MallInfoState)
        fun showGoToSignIn()

        fun goToSignIn()
        val uiEvents : Observable<UiEvent>
    }

    class Module {
        /**
         * As a companion object, this lets callers write MallInfoContract.Module.interactor()
         * without an instance.
         */
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the preset interactor if one is set, otherwise a new MallInfoInteractor on
             * every call, with nothing cached here.
             */
            override fun interactor(): Interactor = interactor ?: MallInfoInteractor()

            /**
             * Returns the preset routing if one is set, otherwise a new MallInfoRouting on every
             * call.
             */
            override fun routing(): Routing = routing ?: MallInfoRouting()
        }
    }
}
