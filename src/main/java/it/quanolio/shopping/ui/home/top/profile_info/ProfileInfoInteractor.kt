/*
 * Exposes the profile-info screen's guest data, read from the local guest repository, along with
 * flags for points, tiers and onboarding, and logs the tier-card click. Each guest query reads the
 * repository again, so results reflect the stored guest at call time.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Maybe
import io.reactivex.Single
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.onboarding.OnboardingChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileInfoInteractor : BaseRxInteractor(), ProfileInfoContract.Interactor, KoinComponent {

    private val eventLogger: IEventsLogger by inject()
    private val guestRepository: IGuestRepository by inject()
    /**
     * Read once when the interactor is built, so later strategy changes aren't seen by
     * isPointsEnabled.
     */
    private val pointsEnabled = AppStrategiesFactory.getInstance().isPointsEnabled

    /**
     * A missing guest or first name becomes an empty string, which filter turns into an empty
     * Maybe, so subscribers complete without a value.
     */
    override fun getFirstName(): Maybe<String> = Single.fromCallable {
        getGuest()?.firstName ?: ""
    }.filter { it.isNotEmpty() }

    private fun getGuest(): Guest? {
        return guestRepository.getLocalGuest()
    }

    // It returns true if tiers are enabled
    override fun areTiersEnabled(): Boolean = getGuest()?.tier != null
    override fun getProfilePictureUrl(): String? {
        return guestRepository.getLocalGuest()?.profileImageUrl
    }

    /**
     * Null when no local guest is stored or it has no tier, which is exactly when areTiersEnabled
     * returns false.
     */
    override fun getTier() = getGuest()?.tier

    // It returns true if the points strategy is enabled
    override fun isPointsEnabled(): Boolean = pointsEnabled

    override fun shouldStartOnBoardingTour(): Boolean = OnboardingChecker.shouldStartOnboardingTour()

    override fun logTierInfoCardOpenClick() {
        eventLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_OPEN_TIER_INFO_CARD)
    }
}
