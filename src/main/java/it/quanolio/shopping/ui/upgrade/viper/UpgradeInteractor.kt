/*
 * Supplies the upgrade screen with organization-based text and consent data, records the screen's
 * analytics events, and starts sign-out. Its dependencies are resolved lazily through Koin. Each
 * property is a getter, so the repository is read again on every access rather than captured once.
 * The presenter calls these members in response to view events.
 */
package it.quanolio.shopping.ui.upgrade.viper

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpgradeInteractor : BaseRxInteractor(), UpgradeContract.Interactor, KoinComponent {

    /**
     * Resolved by Koin on first use, so an instance can be constructed before its dependencies are
     * needed.
     */
    private val authFacadeAdapter by inject<IAuthFacadeAdapter>()
    private val organizationRepository by inject<IOrganizationRepository>()
    private val eventLogger by inject<IEventsLogger>()
    private val getString by inject<IGetStringUseCase>()

    /**
     * When no organization is loaded, an empty name is passed to the format string instead of
     * failing.
     */
    override val subtitle
        get() = getString(R.string.dsc_subtitle, organizationRepository.organization?.name ?: "")

    /**
     * Null either when there is no organization or when it carries no consent info; in that case
     * the presenter opens no consent dialog.
     */
    override val consentInfo: ConsentDialogInfo?
        get() = organizationRepository.organization?.consentDialogInfo

    override val consentUrl: String?
        get() = organizationRepository.organization?.consentUrl

    /**
     * The presenter calls this for the positive button of the sign-out confirmation dialog, which
     * cancels sign-out.
     */
    override fun logClickedDeletePointsNo() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.CLICKED_DELETE_POINTS_NO)
    }

    override fun logClickedDeletePointsYes() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.CLICKED_DELETE_POINTS_YES)
    }

    override fun logStartView() {
        eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.UPGRADE_PROFILE)
    }

    override fun logStopView() {
        eventLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.UPGRADE_PROFILE)
    }

    override fun logUpgradeSignIn() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.UPGRADE_SIGN_IN)
    }

    override fun logUpgradeSignOut() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.UPGRADE_SIGN_OUT)
    }

    override fun logUpgradeSignUp() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.UPGRADE_SIGN_UP)
    }

    override fun logUpgradeTermsAccept() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.UPGRADE_TERMS_ACCEPT)
    }

    override fun logUpgradeTermsDecline() {
        eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.UPGRADE_TERMS_DECLINE)
    }

    /**
     * The presenter calls this only after the negative button of the sign-out confirmation dialog.
     */
    override fun signOut() {
        authFacadeAdapter.logOutAndRestart()
    }
}
