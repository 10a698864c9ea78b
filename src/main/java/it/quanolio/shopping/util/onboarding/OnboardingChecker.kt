package it.quanolio.shopping.util.onboarding

import it.quanolio.shopping.util.SharedPrefs

/**
 * Which first-use guides are still due, kept in SharedPrefs.
 */
object OnboardingChecker {

    /**
     * First use: the main screen was never opened.
     */
    fun shouldStartAppIntro(): Boolean =
        SharedPrefs.getBoolean(SharedPrefs.Key.NEVER_OPENED_MAIN_ACTIVITY, true)

    fun markOpenedMainActivityAsTrue() {
        SharedPrefs.put(SharedPrefs.Key.NEVER_OPENED_MAIN_ACTIVITY, false)
    }

    fun shouldStartOnboardingTour(): Boolean =
        !SharedPrefs.getBoolean(SharedPrefs.Key.QG_HOME_SHOWN)

    fun shouldShowFollowShopsGuide(): Boolean =
        !SharedPrefs.getBoolean(SharedPrefs.Key.QG_FOLLOW_SHOPS_SHOWN)

    fun markQuickGuideFollowShopsAsShown() {
        SharedPrefs.put(SharedPrefs.Key.QG_FOLLOW_SHOPS_SHOWN, true)
    }

    fun shouldShowAdjustShopsGuide(): Boolean =
        !SharedPrefs.getBoolean(SharedPrefs.Key.QG_ADJUST_SHOPS_SHOWN)

    fun markQuickGuideAdjustShopsAsShown() {
        SharedPrefs.put(SharedPrefs.Key.QG_ADJUST_SHOPS_SHOWN, true)
    }
}
