package it.quanolio.shopping.services.content

/**
 * Outcome of a network request.
 */
interface NetworkCallbackListener {
    fun requestComplete()

    fun requestFailed(errorCode: Int)
}
