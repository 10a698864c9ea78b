package it.quanolio.shopping.ui.rows.allList

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import k6.a_2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AllListInteractor : a_2(), AllListContract.Interactor, KoinComponent {

    private val eventLogger : IEventsLogger by inject()

    /**
     * Koin resolves the logger lazily, on the first log call.
     */
    override fun logSearchClicked(screenEnum: AnalyticsEvent.ScreenEnum) {
        eventLogger.logSearchClicked(screenEnum)
    }
}
