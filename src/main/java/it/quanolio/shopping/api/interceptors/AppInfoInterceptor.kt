/*
 * Adds client identification headers to every outgoing request, replacing any same-named headers
 * the caller set. The values are the user agent string resource plus the Android release, JSON
 * accept, app version, the API key from the mall-group strategy, device maker and model, the
 * default locale tags, and the platform. A guest id is added only when the guest repository holds
 * a local guest.
 */
package it.quanolio.shopping.api.interceptors

import android.content.Context
import android.os.Build
import android.os.LocaleList
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppInfoInterceptor(private val context: Context) : Interceptor, KoinComponent {

    private val guestRepository: IGuestRepository by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The guest is read on every call, so a guest stored after startup shows up on the next
        // request.
        val guest = guestRepository.getLocalGuest()
        val newRequest = request.newBuilder()
            .header(
                "User-Agent",
                context.getString(R.string.QUANOLIO_USER_AGENT) + " " + Build.VERSION.RELEASE
            )
            .header("Accept", "application/json")
            .header("X-App-Version-Code", "2024.4")
            .header(
                "X-Api-Key",
                AppStrategiesFactory.getInstance().mallGroupStrategy.xApiKey
            )
            .header("X-Device-Name", Build.MANUFACTURER + " " + Build.MODEL)
            .header("Accept-Language", language)
            .header("X-Platform", "ANDROID")
            .method(request.method, request.body)

        if (guest != null) {
            newRequest.header("X-Guest-Id", guest.id.toString())
        }

        return chain.proceed(newRequest.build())
    }

    /**
     * Read on each request, so a locale change applies right away; toLanguageTags gives
     * comma-separated tags such as "it-IT,en-US".
     */
    private val language: String
        get() = LocaleList.getDefault().toLanguageTags()
}
