/*
 * Assembles the app's OkHttp client by passing one builder through a chain of interceptor-adding
 * steps, and pins certificates for the base URL if asked. Application interceptors run in the
 * order they are added. AuthInterceptor therefore sees each request first and its response last,
 * and caller-supplied interceptors sit innermost, closest to the network.
 */
package it.quanolio.shopping.api

import android.content.Context

import com.readystatesoftware.chuck.ChuckInterceptor

import io.sentry.android.okhttp.SentryOkHttpInterceptor

import it.quanolio.shopping.api.interceptors.AppInfoInterceptor
import it.quanolio.shopping.api.interceptors.AuthInterceptor
import it.quanolio.shopping.api.interceptors.ErrorBodyInterceptor
import it.quanolio.shopping.api.interceptors.HttpErrorInterceptor
import it.quanolio.shopping.api.interceptors.PlayIntegrityInterceptor
import it.quanolio.shopping.api.interceptors.SignOutInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

private fun addHttpLoggingInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    return builder
}

private fun addChuckInterceptor(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder {
    // showNotification(false) keeps Chuck capturing calls without posting a notification for each
    // one.
    val chuckInterceptor = ChuckInterceptor(context).showNotification(false)
    builder.addInterceptor(chuckInterceptor)
    return builder
}

/**
 * When shouldPin is false the builder is returned untouched. Otherwise the result of
 * Certificates.pinCertificates is ignored and the same builder is returned.
 */
private fun pinCertificates(builder: OkHttpClient.Builder, baseUrl: String, shouldPin: Boolean): OkHttpClient.Builder {
    if (shouldPin) {
        Certificates.pinCertificates(baseUrl, builder)
    }
    return builder
}

private fun addSentryHttpErrorInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    // HttpErrorInterceptor is added before SentryOkHttpInterceptor, so it wraps the Sentry
    // interceptor and sees each response after Sentry does.
    builder.addInterceptor(HttpErrorInterceptor())
        .addInterceptor(SentryOkHttpInterceptor())
    return builder
}

fun createOkHttpClient(context: Context, baseUrl: String, shouldPin: Boolean, additionalInterceptors: List<Interceptor>? = null): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .let { addChuckInterceptor(it, context) }
        .addInterceptor(AppInfoInterceptor(context))
        .let { addHttpLoggingInterceptor(it) }
        .addInterceptor(SignOutInterceptor())
        .addInterceptor(ErrorBodyInterceptor())
        .let { addSentryHttpErrorInterceptor(it) }
        .addInterceptor(PlayIntegrityInterceptor())
        .let { pinCertificates(it, baseUrl, shouldPin) }
    // A null or empty list adds nothing. Entries go after every built-in interceptor, so they run
    // last on the request and first on the response.
    additionalInterceptors?.forEach {
        builder.addInterceptor(it)
    }
    // Only the read timeout is raised, to 60 seconds. Connect and write timeouts keep OkHttp's
    // defaults.
    return builder.readTimeout(60, TimeUnit.SECONDS)
        .build()
}
