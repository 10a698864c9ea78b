/*
 * Onboarding strategy for following categories. After the welcome screen it opens the home tab.
 * The shops list offers a confirm-only guide for adjusting shops while OnboardingChecker asks for
 * it.
 */
package it.quanolio.shopping.factory.strategies.onboarding

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.util.onboarding.OnboardingChecker

object OnboardingFollowCategories : OnboardingStrategy {

    override val followByCategory = true

    override val tabAfterWelcome = NavItems.HOME.id

    override val quickGuideOnShopsList: BottomSheetData?
        get() = if (OnboardingChecker.shouldShowAdjustShopsGuide()) {
            ConfirmableBottomSheetData(
                R.string.qg_shops_adjust_title,
                R.string.qg_shops_adjust_text
            )
        } else {
            null
        }
}
