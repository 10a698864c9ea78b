/*
 * Turns the screen type and the auth strategy into a single AuthState, built once at construction.
 * It then maps each AuthUiEvent either to a navigation event or to an analytics call. Button
 * presses pass through needsTerms: methods that need terms open the terms dialog with the method
 * attached. They reach their destination only when TermsDialogAccepted comes back carrying that
 * method. All other methods go straight to destinationOf. Skip leads either to following
 * categories or to the main tab, as the onboarding strategy decides.
 */
package it.quanolio.shopping.ui.signup.auth

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.auth.AuthMethod
import it.quanolio.shopping.factory.strategies.auth.AuthStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The sign-in chooser: one button per method of the [authStrategy], skip on the welcome screen,
 * close when opened in context. Sign-up paths (email sign-up and custom logins) show the
 * organization's terms first.
 */
class AuthViewModel(
    private val type: AuthScreenType,
    private val authStrategy: AuthStrategy,
    private val signInScreenConfig: SignInScreenConfig,
    private val onboardingStrategy: OnboardingStrategy,
    private val eventsLogger: IEventsLogger,
    private val organizationRepository: IOrganizationRepository,
) : NavigationViewModel<AuthDestinations>() {

    /**
     * createState reads the constructor properties during construction; nothing in this class
     * updates the flow afterwards.
     */
    private val _uiState = MutableStateFlow(createState())
    val uiState: StateFlow<AuthState> = _uiState.asStateFlow()

    fun onViewEvent(event: AuthUiEvent) {
        when (event) {
            // For every type except Loyalty, loggedScreen is null, so resume and pause log
            // nothing.
            AuthUiEvent.OnResume -> loggedScreen?.let(eventsLogger::logScreenStarted)
            AuthUiEvent.OnPause -> loggedScreen?.let(eventsLogger::logScreenStopped)
            AuthUiEvent.SkipClicked -> {
                eventsLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.SKIPPED)
                // The skip button is only offered for the Welcome type, as set in createState.
                // When followByCategory is true the user goes to category following; otherwise to
                // the tab named by tabAfterWelcome.
                emitNavigationEvent(
                    if (onboardingStrategy.followByCategory) {
                        AuthDestinations.FollowCategories
                    } else {
                        AuthDestinations.MainDestination(onboardingStrategy.tabAfterWelcome)
                    },
                )
            }
            is AuthUiEvent.ButtonClicked ->
                if (needsTerms(event.method)) {
                    // The method travels with the dialog so that accepting it can route to the
                    // same destination below. The consent info is read from the organization at
                    // tap time.
                    emitNavigationEvent(
                        AuthDestinations.TermsDialog(event.method, organizationRepository.organization.consentDialogInfo),
                    )
                } else {
                    emitNavigationEvent(destinationOf(event.method))
                }
            is AuthUiEvent.TermsDialogAccepted -> emitNavigationEvent(destinationOf(event.method))
        }
    }

    /**
     * Only the loyalty tab has a screen of its own to log; the other types stand in front of
     * another screen.
     */
    private val loggedScreen: AnalyticsEvent.ScreenEnum?
        get() = if (type is AuthScreenType.Loyalty) AnalyticsEvent.ScreenEnum.LOYALTY else null

    /**
     * EmailBoth needs no terms itself because it only opens the email sheet. Per the AuthUiEvent
     * docs, the sheet's choice comes back as its own ButtonClicked, so sign-up from the sheet
     * still gets the terms here.
     */
    private fun needsTerms(method: AuthMethod) =
        method is AuthMethod.EmailSignUp || method is AuthMethod.Custom

    /**
     * The when has no else branch, so a new kind of AuthMethod needs a branch here and in
     * buttonOf.
     */
    private fun destinationOf(method: AuthMethod): AuthDestinations = when (method) {
        AuthMethod.EmailBoth -> AuthDestinations.EmailBottomSheet
        AuthMethod.EmailSignIn -> AuthDestinations.EmailSignIn
        AuthMethod.EmailSignUp -> AuthDestinations.EmailSignUp
        is AuthMethod.Custom -> AuthDestinations.CustomDestination(method.customAuth)
    }

    /**
     * Title: Welcome uses sign_in_title and every other type uses sign_in. Skip is shown only on
     * Welcome and close only on InContext, so Loyalty gets neither. Buttons follow the strategy's
     * method order.
     */
    private fun createState() = AuthState(
        signInConfig = signInScreenConfig,
        buttons = authStrategy.methods.map(::buttonOf),
        title = L10n(if (type is AuthScreenType.Welcome) R.string.sign_in_title else R.string.sign_in),
        skip = type is AuthScreenType.Welcome,
        close = type is AuthScreenType.InContext,
    )

    /**
     * The three email methods share the email button's background and text colour and differ only
     * in label. A custom method brings its own title and colours. Each button carries the event it
     * sends back when pressed.
     */
    private fun buttonOf(method: AuthMethod): AuthState.Button {
        val email = signInScreenConfig.emailButtonConfig
        return when (method) {
            AuthMethod.EmailBoth -> AuthState.Button(
                L10n(R.string.continue_with_email), email.background, email.textColor, AuthUiEvent.ButtonClicked(method),
            )
            AuthMethod.EmailSignIn -> AuthState.Button(
                L10n(R.string.sign_in), email.background, email.textColor, AuthUiEvent.ButtonClicked(method),
            )
            AuthMethod.EmailSignUp -> AuthState.Button(
                L10n(R.string.sign_up), email.background, email.textColor, AuthUiEvent.ButtonClicked(method),
            )
            is AuthMethod.Custom -> AuthState.Button(
                method.customAuth.title,
                method.customAuth.backgroundColor,
                method.customAuth.textColor,
                AuthUiEvent.ButtonClicked(method),
            )
        }
    }
}
