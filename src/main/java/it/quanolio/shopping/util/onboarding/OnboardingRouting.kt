package it.quanolio.shopping.util.onboarding

import android.app.Activity
import android.content.Intent
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.followcategory.FollowCategoriesActivity
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity

/**
 * Where a guest goes after signing in or up: the profile fields still to fill in first, then on
 * first use the follow-categories step when the onboarding strategy has one, else the main screen
 * on the strategy's welcome tab.
 */
object OnboardingRouting {

    fun proceedToActivity(activity: Activity?, hasUnsetDemographicsFields: Boolean) {
        activity ?: return
        val onboardingStrategy = AppStrategiesFactory.instance.onboardingStrategy
        val intent = when {
            hasUnsetDemographicsFields -> Intent(activity, DemographicsActivity::class.java)
            OnboardingChecker.shouldStartAppIntro() && onboardingStrategy.followByCategory ->
                Intent(activity, FollowCategoriesActivity::class.java)
            else -> Intent(activity, MainActivity::class.java).apply {
                putExtra("SELECT_STARTING_TAB", onboardingStrategy.tabAfterWelcome)
            }
        }
        activity.startActivity(intent)
    }
}
