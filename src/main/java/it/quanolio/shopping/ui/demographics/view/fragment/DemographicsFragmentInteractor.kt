/*
 * Logs the start and stop of a questionnaire page's view as a pair of events with the same screen,
 * told apart by type and carrying the field key.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemographicsFragmentInteractor : BaseRxInteractor(), DemographicsFragmentContract.Interactor, KoinComponent {

    private val logger: IEventsLogger by inject()

    /**
     * A page is tracked as a view of the profile questionnaire, with the field's key as the value.
     */
    override fun logScreenViewStartEvent(key: String) {
        logger.log(
            AnalyticsEvent(
                type = AnalyticsEvent.TypeEnum.START_VIEW,
                screen = AnalyticsEvent.ScreenEnum.UPGRADE_PROFILE,
                value = key
            )
        )
    }

    /**
     * Pairs with logScreenViewStartEvent: same screen and key, type STOP_VIEW.
     */
    override fun logScreenViewStopEvent(key: String) {
        logger.log(
            AnalyticsEvent(
                type = AnalyticsEvent.TypeEnum.STOP_VIEW,
                screen = AnalyticsEvent.ScreenEnum.UPGRADE_PROFILE,
                value = key
            )
        )
    }
}
