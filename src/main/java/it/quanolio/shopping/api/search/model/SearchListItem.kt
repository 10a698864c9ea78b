package it.quanolio.shopping.api.search.model

/**
 * A row of the search results list: a section header or a result.
 */
interface SearchListItem {
    fun getViewType(): Int
}
