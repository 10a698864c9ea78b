/*
 * Fills in a fresh X-Google-Integrity token on requests that carry that header, using the
 * integrity service and the request body. Requests without the header pass through. The token is
 * fetched with runBlocking, so the OkHttp thread waits for the suspend call to finish.
 */
package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.GlobalConfig
import it.quanolio.shopping.api.IPlayIntegrityService
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayIntegrityInterceptor : Interceptor, KoinComponent {

    private val integrityService: IPlayIntegrityService by inject()

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8, or returns null when the
     * request has no body.
     */
    private fun Request.bodyAsString(): String? = body?.let { requestBody ->
        Buffer().use { buffer ->
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The header's presence marks the request, whatever its value.
        if (request.headers["X-Google-Integrity"] == null) {
            // no token needed
            return chain.proceed(request)
        }

        val newRequest = request.newBuilder()
            .headers(request.headers)
            .method(request.method, request.body)

        // we need to recompute the token
        newRequest.removeHeader("X-Google-Integrity")

        GlobalConfig.isInUnitTest()

        // The body text, or null when the request has no body, goes to the service, and the call
        // blocks until the token returns.
        val tokenRetrieve = runBlocking { integrityService.requestToken(request.bodyAsString()) }
        newRequest.header("X-Google-Integrity", tokenRetrieve)
        return chain.proceed(newRequest.build())
    }
}
