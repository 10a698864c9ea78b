/*
 * Base Moviper fragment that reports screen views for analytics: each subclass names its screen,
 * which is passed to Events.startView after onStart and to Events.stopView after onStop.
 */
package it.quanolio.shopping.ui.home

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment

import com.hannesdorfmann.mosby.mvp.MvpView

abstract class ViperTrackingFragment<ViewType : MvpView> : ViperAiPassiveFragment<ViewType>() {
    abstract val screen: AnalyticsEvent.ScreenEnum

    override fun onStart() {
        super.onStart()
        Events.startView(screen)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(screen)
    }
}
