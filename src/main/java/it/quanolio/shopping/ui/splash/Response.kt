/*
 * Outcome of an operation: typed success, ignorable error, or a failure with its cause.
 */
package it.quanolio.shopping.ui.splash

sealed class Response {

    data class Success<out T>(val response: T) : Response()
    object IgnorableError : Response()
    data class Error(val error: Throwable) : Response()
}
