package it.quanolio.shopping.api.errors

/** The user-facing error for this throwable, as [getNetworkError] maps it. */
val Throwable.networkError: NetworkError
    get() = getNetworkError()
