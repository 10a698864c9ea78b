/*
 * Inputs from the AD login view: view created, authorization result received or failed, and error
 * dialog dismissed.
 */
package it.quanolio.shopping.ui.signup.activedirectory

import net.openid.appauth.AuthorizationResponse

sealed class ADLoginViewEvents {
    object OnViewCreated: ADLoginViewEvents()
    data class OnActivityResult(val authResponse: AuthorizationResponse): ADLoginViewEvents()
    object OnActivityResultError: ADLoginViewEvents()
    object OnErrorDialogPressed: ADLoginViewEvents()
}
