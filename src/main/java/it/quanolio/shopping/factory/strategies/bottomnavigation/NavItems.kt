/*
 * Lists each possible bottom bar tab with a numeric id, an icon and a label resource.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import it.quanolio.shopping.R

/**
 * id is separate from ordinal; for example, REWARDS has ordinal 2 but id 3.
 */
enum class NavItems(
    val id: Int,
    @DrawableRes val drawableRes: Int,
    @StringRes val labelRes: Int,
) {
    HOME(1, R.drawable.navigation_icon_home, R.string.home_title),
    SHOPS(2, R.drawable.navigation_icon_stores, R.string.shops_title),
    REWARDS(3, R.drawable.navigation_icon_rewards, R.string.prizes),
    /**
     * Shares id 3 and its label with REWARDS but uses a different icon, so id alone cannot tell
     * the two apart.
     */
    NEW_REWARDS(3, R.drawable.new_navigation_icon_rewards, R.string.prizes),
    MORE(4, R.drawable.navigation_icon_more, R.string.more_title),
    MAP(5, R.drawable.navigation_icon_map, R.string.map)
}
