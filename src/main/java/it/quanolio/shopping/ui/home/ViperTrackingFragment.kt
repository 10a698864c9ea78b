package it.quanolio.shopping.ui.home

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

import o6.a_2

import y5.c

abstract class ViperTrackingFragment<ViewType : c> : a_2<ViewType>() {
    abstract val screen: AnalyticsEvent.ScreenEnum

    /**
     * Tracking runs from onStart to onStop, so screen must be ready by onStart.
     */
    override fun onStart() {
        super.onStart()
        Events.startView(screen)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(screen)
    }
}
