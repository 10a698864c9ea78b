package it.quanolio.shopping.factory.strategies.onboarding

/**
 * How new users are guided: following shops by category or one by one, the tab shown after the
 * welcome, and the quick guide on the shops list (null for none).
 */
interface OnboardingStrategy {
    val followByCategory: Boolean
    val tabAfterWelcome: Int
    val quickGuideOnShopsList: BottomSheetData?
}
