/*
 * Wraps AppAuth for the sign-in. getAuthConfig fetches the discovery document for a flow,
 * authorizationRequestIntent launches the browser login with that document, and
 * performTokenRequest exchanges the returned code for tokens. The AuthorizationService created at
 * launch is kept in a field and reused for the token exchange. performTokenRequest must therefore
 * follow authorizationRequestIntent on the same instance, or it fails.
 */
package it.quanolio.shopping.ui.signup.activedirectory

import android.app.Activity
import android.content.Intent
import android.net.Uri

import io.reactivex.Single

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class AdAuthServiceFacade: IAdAuthServiceFacade {
    /**
     * Null until a login is launched with a non-null activity. On each launch the old service is
     * disposed and a new one replaces it.
     */
    private var authService: AuthorizationService? = null

    override fun authorizationRequestIntent(
        activity: Activity?,
        serviceConfiguration: AuthorizationServiceConfiguration
    ) {
        val redirectUri: Uri = Uri.parse(ADLoginConfig.MY_REDIRECT_URI)
        val authRequestBuilder = AuthorizationRequest.Builder(
            serviceConfiguration,
            ADLoginConfig.MY_CLIENT_ID,
            "code",
            redirectUri
        )
        val scopes = "openid profile offline_access ${ADLoginConfig.APP_SCOPE}"

        val authRequest = authRequestBuilder
            .setScope(scopes)
            .setPrompt("login")
            .build()

        if (activity != null) {
            authService?.dispose()
            val intent: Intent = AuthorizationService(activity)
                .also { authService = it }
                .getAuthorizationRequestIntent(authRequest)

            // The login result comes back to the activity's onActivityResult under RC_AUTH, so the
            // handler must check for that code.
            activity.startActivityForResult(intent, ADLoginConfig.RC_AUTH)
        }
    }

    override fun getAuthConfig(flow: ADLoginConfig.Flow): Single<AuthorizationServiceConfiguration> {
        // Bridges the callback-based fetch to a Single. Success needs a configuration and no
        // exception; otherwise the given exception is emitted, or a generic one if there is none.
        return Single.create { emitter ->
            val url = Uri.parse(ADLoginConfig.getServiceConfigurationUrl(flow))
            AuthorizationServiceConfiguration.fetchFromUrl(url) { serviceConfiguration, ex ->
                if (serviceConfiguration != null && ex == null) {
                    emitter.onSuccess(serviceConfiguration)
                } else {
                    emitter.onError(ex ?: Exception("Failed to fetch configuration"))
                }
            }
        }
    }

    override fun performTokenRequest(response: AuthorizationResponse): Single<ADSessionRequest> {
        return Single.create { emitter ->
            authService?.let {
                it.performTokenRequest(
                    response.createTokenExchangeRequest()
                ) { token, ex ->
                    if (token != null) {
                        val request = ADSessionRequest(
                            authToken = token.accessToken,
                            idToken = token.idToken,
                            refreshToken = token.refreshToken
                        )
                        emitter.onSuccess(request)
                    } else {
                        emitter.onError(ex ?: Exception("Authorization failed"))
                    }
                }
            } ?: emitter.onError(Exception("Authorization service not available"))
        }
    }
}
