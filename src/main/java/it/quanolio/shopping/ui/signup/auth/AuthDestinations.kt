/*
 * Lists the closed set of auth-flow navigation targets as ScreenDestination values. Data classes
 * carry arguments such as a starting tab, an auth method with optional consent info, or a custom
 * auth, while objects carry none.
 */
package it.quanolio.shopping.ui.signup.auth

import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.factory.strategies.auth.AuthMethod
import it.quanolio.shopping.factory.strategies.auth.CustomAuth
import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface AuthDestinations : ScreenDestination {

    data class MainDestination(val startingTab: Int) : AuthDestinations

    object FollowCategories : AuthDestinations

    data class TermsDialog(
        val method: AuthMethod,
        val info: ConsentDialogInfo?
    ) : AuthDestinations

    object EmailBottomSheet : AuthDestinations

    object EmailSignIn : AuthDestinations

    object EmailSignUp : AuthDestinations

    data class CustomDestination(val customAuth: CustomAuth) : AuthDestinations
}
