/*
 * Answers the loyalty presenter's questions from the app-wide strategies and the locally stored
 * guest. It also hands out the sign-up points and forwards screen and search events to the
 * analytics logger. Every answer is read fresh on each call, and nothing is cached here.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import android.content.Context
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.action.ISignUpActionUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.tiers.hasTier
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoyaltyInteractor : BaseRxInteractor(), LoyaltyContract.Interactor, KoinComponent {

    /**
     * The four dependencies are resolved from Koin lazily, on first use.
     */
    private val guestRepository: IGuestRepository by inject()
    private val authFacade: IAuthFacadeAdapter by inject()
    private val signUpAction: ISignUpActionUseCase by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * This is a getter, so every call reads AppStrategiesFactory.instance anew.
     */
    private val strategies get() = AppStrategiesFactory.instance

    override fun shouldShowWallet(): Boolean = strategies.shouldShowWallet

    /**
     * Tiers are shown when the guest has one.
     */
    override fun areTiersEnabled(): Boolean = guestRepository.getLocalGuest()?.hasTier() == true

    override fun isPointsEnabled(): Boolean = strategies.isPointsEnabled

    /**
     * The mall runs a loyalty programme when its bottom navigation has the loyalty button or the
     * rewards tab.
     */
    override fun isSupportLoyalty(): Boolean = strategies.bottomNavigationStrategy.let { navigation ->
        navigation.button != null || navigation.navigationItems.any { it.id == NavItems.REWARDS.id }
    }

    /**
     * Gives the sign-up points once, as on the main screen; only for a signed-in guest.
     */
    override fun attemptFirstLoginAction(context: Context?) {
        // A null context or a signed-out guest skips the use case entirely.
        if (context != null && authFacade.isLoggedIn()) {
            signUpAction.invoke(context)
        }
    }

    /**
     * All three log methods pass the screen straight to the events logger.
     */
    override fun logStarted(screenName: AnalyticsEvent.ScreenEnum) = eventsLogger.logScreenStarted(screenName)

    override fun logSearchClick(screenName: AnalyticsEvent.ScreenEnum) = eventsLogger.logSearchClicked(screenName)

    override fun logStopped(screenName: AnalyticsEvent.ScreenEnum) = eventsLogger.logScreenStopped(screenName)
}
