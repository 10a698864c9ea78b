/*
 * Pairs the response's group type with its parsed section items.
 */
package it.quanolio.shopping.api.search.model

data class SearchResult(
	val group: SearchResultType,
	val items: List<SearchSectionItem>
)
