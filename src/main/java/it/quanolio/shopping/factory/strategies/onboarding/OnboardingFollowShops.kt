/*
 * Onboarding strategy for following shops. After the welcome screen it opens the shops tab. While
 * OnboardingChecker allows it, the shops list shows a guide whose button redirects to the home
 * tab.
 */
package it.quanolio.shopping.factory.strategies.onboarding

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.util.onboarding.OnboardingChecker

object OnboardingFollowShops : OnboardingStrategy {

    override val followByCategory = false

    override val tabAfterWelcome = NavItems.SHOPS.id

    override val quickGuideOnShopsList: BottomSheetData?
        get() = if (OnboardingChecker.shouldShowFollowShopsGuide()) {
            RedirectingBottomSheetData(
                R.string.qg_shops_title,
                R.string.qg_shops_text,
                R.string.qg_shops_button,
                NavItems.HOME.id
            )
        } else {
            null
        }
}
