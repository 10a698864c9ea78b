package it.quanolio.shopping.api.search.model

import androidx.annotation.StringRes
import it.quanolio.shopping.R

/**
 * The kinds of search results. The constants are lower case because they are the backend's group
 * and type names (read with valueOf); stringRes is the section title shown above a group.
 */
@Suppress("EnumEntryName")
enum class SearchResultType(@StringRes val stringRes: Int) {
    shops(R.string.search_group_shops),
    posts(R.string.search_group_posts),
    prizes(R.string.search_group_prizes),
    activities(R.string.search_group_activities),
    films(R.string.search_group_films),
    unknown(R.string.search_group_unknown),
}
