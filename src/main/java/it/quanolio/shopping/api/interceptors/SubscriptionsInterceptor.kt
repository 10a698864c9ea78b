/*
 * Adds an X-Subscriptions header to every request, listing the shops returned by the subscriptions
 * manager, joined with commas.
 */
package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionsInterceptor : Interceptor, KoinComponent {

    private val subscriptionsManager: IShopSubscriptionsManager by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()
            .headers(request.headers)
            .method(request.method, request.body)

        // For example, shops 3 and 7 give "3,7", and an empty list gives an empty string, so the
        // header is still sent.
        val subscription = subscriptionsManager.getSubscribedShops().joinToString(separator = ",")

        // header() replaces any X-Subscriptions value the caller set.
        newRequest.header("X-Subscriptions", subscription)

        return chain.proceed(newRequest.build())
    }
}
