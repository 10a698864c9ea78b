/*
 * Fixes two strategies for every subclass of StarterStrategiesFactory: onboarding follows shops,
 * and the bottom bar shows home, shops and more. The class stays abstract, so concrete factories
 * supply the rest.
 */
package it.quanolio.shopping.factory

import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.factory.strategies.bottomnavigation.StarterBottomNavigation
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingFollowShops
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy

/**
 * Shops-specific starter of [StarterStrategiesFactory].
 */
abstract class StarterShopsStrategiesFactory : StarterStrategiesFactory() {

    override val onboardingStrategy: OnboardingStrategy = OnboardingFollowShops

    /**
     * A custom getter, so each read builds a new StarterBottomNavigation; items appear in the
     * order listed.
     */
    override val bottomNavigationStrategy: BottomNavigationStrategy
        get() = StarterBottomNavigation(
            listOf(
                NavItems.HOME,
                NavItems.SHOPS,
                NavItems.MORE
            )
        )
}
