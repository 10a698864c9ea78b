package it.quanolio.shopping.util

import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.errors.getNetworkError

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs block on IO by default. Every Throwable except cancellation is caught and passed to
 * all three callbacks in order, on the same dispatcher.
 */
fun CoroutineScope.launchSafe(
    onError: (Throwable) -> Unit = {},
    onErrorMessage: (String) -> Unit = {},
    onErrorHandler: (NetworkError) -> Unit = {},
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    block: suspend CoroutineScope.() -> Unit
) {
    launch(dispatcher) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
            onErrorMessage(e.getNetworkError().message)
            onErrorHandler(e.getNetworkError())
        }
    }
}
