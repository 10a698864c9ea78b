package it.quanolio.shopping.factory

import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.StarterBottomNavigation

/**
 * Base for the starter apps: only the home and more tabs, and no points.
 */
abstract class StarterStrategiesFactory : DefaultStrategiesFactory() {

    override val isPointsEnabled: Boolean = false

    /**
     * A getter, so each read builds a new StarterBottomNavigation with its default items.
     */
    override val bottomNavigationStrategy: BottomNavigationStrategy
        get() = StarterBottomNavigation()
}
