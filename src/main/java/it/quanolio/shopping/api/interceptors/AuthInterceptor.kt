/*
 * Adds a bearer Authorization header taken from the current AuthFacade session.
 */
package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.auth.AuthFacade
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val session = AuthFacade.getSession()
        val request = chain.request()
        // A null or empty session both count as signed out, so the request is sent untouched.
        if (session == null || session.isEmpty()) return chain.proceed(request)
        val newRequest = request.newBuilder()
            .headers(request.headers)
            .method(request.method, request.body)
        // header() replaces any Authorization value already on the request.
        newRequest.header("Authorization", "Bearer $session")
        return chain.proceed(newRequest.build())
    }
}
