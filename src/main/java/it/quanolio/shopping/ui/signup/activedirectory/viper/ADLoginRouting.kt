/*
 * Routing for the sign-in screen that turns presenter decisions into navigation from the related
 * activity: onboarding, launching the authorization request, or going back.
 */
package it.quanolio.shopping.ui.signup.activedirectory.viper

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.signup.activedirectory.IAdAuthServiceFacade
import it.quanolio.shopping.util.onboarding.OnboardingRouting
import net.openid.appauth.AuthorizationServiceConfiguration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ADLoginRouting : BaseRxRouting<Activity>(), ADLoginContract.Routing, KoinComponent {

    /**
     * Injected lazily through Koin on first use.
     */
    private val aDAuthFacade: IAdAuthServiceFacade by inject()

    override fun proceedToActivity(hasUnsetDemographicsFields: Boolean) {
        OnboardingRouting.proceedToActivity(relatedContext, hasUnsetDemographicsFields)
    }

    override fun goToAuthorizationRequest(serviceConfiguration: AuthorizationServiceConfiguration) {
        aDAuthFacade.authorizationRequestIntent(
            relatedContext,
            serviceConfiguration
        )
    }
    override fun goBack() {
        // Does nothing when no activity is attached, since relatedContext may be null.
        relatedContext?.onBackPressed()
    }
}
