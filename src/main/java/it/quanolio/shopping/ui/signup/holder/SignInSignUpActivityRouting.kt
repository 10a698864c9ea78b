/*
 * Routing for the sign-in / sign-up pager: proceedToActivity passes the attached activity and the
 * demographics flag to OnboardingRouting and then finishes the activity, while
 * handleBackNavigation only finishes it.
 */
package it.quanolio.shopping.ui.signup.holder

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.util.onboarding.OnboardingRouting

class SignInSignUpActivityRouting : BaseRxRouting<Activity>(), SignInSignUpActivityContract.Routing {

    override fun proceedToActivity(hasUnsetDemographicsFields: Boolean) {
        OnboardingRouting.proceedToActivity(relatedContext, hasUnsetDemographicsFields)
        relatedContext?.finish()
    }

    override fun handleBackNavigation() {
        relatedContext?.finish()
    }
}
