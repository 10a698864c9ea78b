/*
 * Contract for the AD sign-in steps, used in this order: fetch a flow's configuration, launch the
 * login with it, then exchange the authorization response for session tokens.
 */
package it.quanolio.shopping.ui.signup.activedirectory

import android.app.Activity

import io.reactivex.Single

import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration

interface IAdAuthServiceFacade {
    fun authorizationRequestIntent(
        activity: Activity?,
        serviceConfiguration: AuthorizationServiceConfiguration
    )

    fun getAuthConfig(flow: ADLoginConfig.Flow): Single<AuthorizationServiceConfiguration>
    fun performTokenRequest(response: AuthorizationResponse): Single<ADSessionRequest>
}
