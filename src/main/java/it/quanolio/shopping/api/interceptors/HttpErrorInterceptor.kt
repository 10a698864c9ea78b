/*
 * Reports to Sentry any response whose status code is not in a fixed list, then returns the
 * response unchanged.
 */
package it.quanolio.shopping.api.interceptors

import io.sentry.Sentry
import okhttp3.Interceptor
import okhttp3.Response

class HttpErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        when (response.code) {
            // For example, 201 or 400 falls to the else branch and is reported, while 401 or 500
            // is not.
            200, 422, 401, 403, 404, 500, 501, 502, 503, 504 -> {
                // Expected codes are not reported to Sentry
            }

            else -> {
                Sentry.captureMessage("Failed request: ${response.code} ${response.message} on ${request.method} ${request.url}")
            }
        }

        return response
    }
}
