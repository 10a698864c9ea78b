/*
 * Copies the body of every 4xx or 5xx response into its status message, so code that reads only
 * the message sees the server's error text.
 */
package it.quanolio.shopping.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class ErrorBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code >= 400) {
            // the error body becomes the response message
            val body = response.peekBody(Long.MAX_VALUE).string()
            return response.newBuilder().message(body).build()
        }

        return response
    }
}
