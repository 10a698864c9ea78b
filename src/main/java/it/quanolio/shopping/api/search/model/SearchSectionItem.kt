/*
 * A search item whose view type is its SearchResultType ordinal, so reordering that enum changes
 * view types.
 */
package it.quanolio.shopping.api.search.model

data class SearchSectionItem(
	val id: Int,
	val type: SearchResultType,
	val title: String,
	val thumbnail: String?
) : SearchListItem {
	override fun getViewType() = type.ordinal
}
