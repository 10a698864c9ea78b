/*
 * A section header whose view type, -1, never matches an item's non-negative ordinal.
 */
package it.quanolio.shopping.api.search.model

data class SearchSectionHeader(val type: String) : SearchListItem {
	override fun getViewType() = -1
}
