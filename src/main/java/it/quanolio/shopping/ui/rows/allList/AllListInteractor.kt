/*
 * Forwards search-click analytics to an IEventsLogger that Koin resolves.
 */
package it.quanolio.shopping.ui.rows.allList

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AllListInteractor : BaseRxInteractor(), AllListContract.Interactor, KoinComponent {

    /**
     * Koin's inject() resolves the logger lazily, on the first call that uses it.
     */
    private val eventLogger : IEventsLogger by inject()

    override fun logSearchClicked(screenEnum: AnalyticsEvent.ScreenEnum) {
        eventLogger.logSearchClicked(screenEnum)
    }
}
