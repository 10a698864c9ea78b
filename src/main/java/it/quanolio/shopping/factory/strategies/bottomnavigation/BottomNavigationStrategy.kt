/*
 * Describes a bottom bar: its ordered list of tabs and an optional loyalty button.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

interface BottomNavigationStrategy {

    val navigationItems: List<NavItems>

    val button: LoyaltyButton?
}
