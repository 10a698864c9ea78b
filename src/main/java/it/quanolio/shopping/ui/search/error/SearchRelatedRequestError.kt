package it.quanolio.shopping.ui.search.error

/**
 * This wrapper is used to indicate that the error occurred while making a search-related request.
 */
class SearchRelatedRequestError(throwable: Throwable) : Throwable(throwable) {
}
