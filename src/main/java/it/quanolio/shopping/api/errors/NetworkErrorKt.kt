/*
 * Maps any Throwable to a NetworkError. Unknown-host, timeout and SSL failures get a connection
 * message. HTTP failures are parsed as an ErrorResponse where possible. Everything else gets a
 * generic message. The JvmName gives Java callers a fixed class name for these top-level
 * functions.
 */
@file:JvmName("NetworkErrorKt")

package it.quanolio.shopping.api.errors

import it.quanolio.shopping.R
import it.quanolio.shopping.util.L10n
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

fun Throwable.getNetworkError(): NetworkError = when (this) {
    is UnknownHostException,
    is SocketTimeoutException,
    is SSLException -> {
        val message = L10n(R.string.error_connection_try_again)
        NetworkError(message = message)
    }
    is HttpException -> {
        // When the parse or the mapping yields null, the fallback below picks a message by status
        // range, so 503 gives the server text and 404 the generic one.
        ErrorResponse.fromJson(response()?.message())
            ?.let { NetworkError.fromErrorResponse(it, code()) }
            ?: kotlin.run {
                val message = if (this.code() in 500..599) {
                    L10n(R.string.error_server_try_again)
                } else {
                    L10n(R.string.error_unknown_try_again)
                }
                NetworkError(
                    message = message,
                    httpCode = code()
                )
            }
    }
    else -> {
        val message = L10n(R.string.error_unknown_try_again)
        NetworkError(message = message)
    }
}

/**
 * The same mapping in call form, for the presenters that write getNetworkError(throwable).
 */
@JvmName("networkErrorOf")
fun getNetworkError(throwable: Throwable): NetworkError = throwable.getNetworkError()
