/*
 * Offers a five-tab layout with the map placed between shops and rewards. Both values are copied
 * from a private nested strategy.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

class MapBottomNavigation(
    button: LoyaltyButton? = null
) : BottomNavigationStrategy {

    /**
     * Created once per instance, and both overrides below read from it while the object is being
     * constructed.
     */
    private val bottomNavigationStrategy: BottomNavigationStrategy = SupportMapBottomNavigation()

    override val navigationItems: List<NavItems> = bottomNavigationStrategy.navigationItems

    /**
     * Copied from the nested strategy, whose button is fixed at null.
     */
    override val button: LoyaltyButton? = bottomNavigationStrategy.button

    private class SupportMapBottomNavigation : BottomNavigationStrategy {

        override val button: Nothing? = null

        /**
         * Builds a new list on every read, but the outer class reads it only once and keeps that
         * list.
         */
        override val navigationItems: List<NavItems>
            get() = listOf(
                NavItems.HOME,
                NavItems.SHOPS,
                NavItems.MAP,
                NavItems.REWARDS,
                NavItems.MORE
            )
    }
}
