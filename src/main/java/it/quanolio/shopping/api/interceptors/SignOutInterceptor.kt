/*
 * Checks the responses of signed-in requests. On a 401 that carries no custom error, it logs the
 * user out and restarts through the auth adapter, recording an invalid-session event. Every path
 * returns the response unchanged.
 */
package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.api.errors.ErrorResponse
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.util.events.IEventsLogger
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SignOutInterceptor : Interceptor, KoinComponent {

    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val eventLogger: IEventsLogger by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // The session is read after the response arrives, and a null or empty session skips all
        // checks.
        val session = AuthFacade.getSession()
        if (session == null || session.isEmpty()) return response

        if (response.code == 401) { // 401 means UNAUTHORIZED
            // Peeking leaves the body readable for the caller.
            val responseBody = response.peekBody(Long.MAX_VALUE).string()
            val errorResponse = ErrorResponse.fromJson(responseBody)
            val error = errorResponse?.let { NetworkError.fromErrorResponse(it, response.code) }
            // This is true when the body does not parse as an ErrorResponse or the parsed error
            // has no custom value; only a 401 with a custom value keeps the session.
            if (error?.custom == null) {
                Timber.d("Signout after requesting: %s", response.request.url)

                authFacadeAdapter.logOutAndRestart(
                    true
                ) {
                    // This callback is handed to the adapter rather than run here.
                    eventLogger.logInvalidSessionSignOut()
                }
            }
        }
        return response
    }
}
