/*
 * Passes the questionnaire's load and send calls straight to the demographics repository, and
 * refreshes the guest after answers are saved. Every analytics call is wrapped in an
 * AnalyticsEvent with the same screen. The only state is the injected repositories and logger.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemographicsInteractor : BaseRxInteractor(), DemographicsContract.Interactor, KoinComponent {

    /**
     * Resolved by Koin on first access, not at construction.
     */
    private val demographicsRepository: IDemographicsRepository by inject()
    private val guestRepository: IGuestRepository by inject()
    private val logger: IEventsLogger by inject()

    override fun getDynamicDemographics(): Single<List<DynamicField>> =
        demographicsRepository.getDynamicDemographics()

    /**
     * Returns whatever list of fields the repository answers with after sending.
     */
    override fun sendDynamicDemographics(data: Map<String, String>): Single<List<DynamicField>> =
        demographicsRepository.sendDemographics(data)

    /** The guest is read again so its profile state (and points) match the new answers. */
    override fun refreshGuest(): Single<Unit> = guestRepository.refreshGuest().map { }

    /**
     * A skipped question logs SKIPPED with the field key as the value.
     */
    override fun logDemographicsSkipQuestionEvent(key: String) {
        logEvent(AnalyticsEvent.TypeEnum.SKIPPED, key)
    }

    /**
     * The same SKIPPED type as a skipped question, but with a null value, so the two can be told
     * apart only by the value.
     */
    override fun logDemographicsDoItLaterEvent() {
        logEvent(AnalyticsEvent.TypeEnum.SKIPPED, null)
    }

    /**
     * Closing logs STOP_VIEW with no key, while a page's own stop event carries its key.
     */
    override fun logDemographicsClosedEvent() {
        logEvent(AnalyticsEvent.TypeEnum.STOP_VIEW, null)
    }

    /** The answers were saved: logged like the points earned for a complete profile. */
    override fun logGuestUpdated() {
        // The value sent is the name of the enum constant.
        logEvent(AnalyticsEvent.TypeEnum.EARNED_POINTS, AnalyticsEvent.EarnedPointsType.PROFILE_COMPLETE.name)
    }

    /** Events of this screen are tracked on the profile questionnaire screen. */
    private fun logEvent(type: AnalyticsEvent.TypeEnum, value: String?) {
        logger.log(
            AnalyticsEvent(
                type = type,
                screen = AnalyticsEvent.ScreenEnum.UPGRADE_PROFILE,
                value = value
            )
        )
    }
}
