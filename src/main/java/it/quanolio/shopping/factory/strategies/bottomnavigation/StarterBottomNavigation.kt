/*
 * Gives a minimal two-tab layout of home and more that callers may replace, and never has a
 * loyalty button.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

class StarterBottomNavigation(
    override val navigationItems: List<NavItems> = listOf(
        NavItems.HOME,
        NavItems.MORE
    )
) : BottomNavigationStrategy {

    override val button: Nothing? = null
}
