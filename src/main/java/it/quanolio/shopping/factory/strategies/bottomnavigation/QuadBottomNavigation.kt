/*
 * Offers a four-tab layout without the map. It returns whichever loyalty button the caller
 * supplies, or null by default.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

class QuadBottomNavigation(
    private val _button: LoyaltyButton? = null
) : BottomNavigationStrategy {

    /**
     * A fresh list is built on each read.
     */
    override val navigationItems: List<NavItems>
        get() = listOf(
            NavItems.HOME,
            NavItems.SHOPS,
            NavItems.REWARDS,
            NavItems.MORE
        )

    override val button: LoyaltyButton?
        get() = _button
}
