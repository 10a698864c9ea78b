/*
 * Adds MainActivity helpers for the bottom navigation bar and the main fragment container.
 * setBottomNavigation draws the Compose bar from the bottom navigation strategy. It sends item
 * clicks to navToClickedTab and the bar's button to showLoyaltyDialog, then shows the fragment for
 * the starting tab. navToClickedTab stores the tab on the activity and swaps the fragment in
 * main_fragment_container.
 */
package it.quanolio.shopping.main

import androidx.annotation.IdRes
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.ui.composables.bottom.BottomNavigationBar
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.holder.HomeFragment
import it.quanolio.shopping.ui.more.MoreFragment
import it.quanolio.shopping.ui.rewards.viper.RewardsFragment
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.FragmentNavigation
import it.quanolio.shopping.util.events.AnalyticsEvent

internal fun MainActivity.navToClickedTab(selectedTab: Int) {
    this.selectedTab = selectedTab

    // Builds a new fragment on every call. Unknown ids fall back to HomeFragment, and the map tab
    // gives null when mapStrategy is null.
    val fragment: Fragment? = when (selectedTab) {
        NavItems.HOME.id -> HomeFragment()
        NavItems.SHOPS.id -> ShopFragment()
        NavItems.REWARDS.id -> RewardsFragment()
        NavItems.MORE.id -> MoreFragment()
        NavItems.MAP.id -> AppStrategiesFactory.getInstance().mapStrategy?.getMap(this)
        else -> HomeFragment()
    }
    FragmentNavigation.fragmentReplacementNoBackNavigation(
        this,
        fragment,
        R.id.main_fragment_container,
        0,
        0
    )
}

fun MainActivity.setBottomNavigation(@IdRes selectedItem: Int) {
    val bottomNavStrategy = AppStrategiesFactory.getInstance().bottomNavigationStrategy
    findViewById<ComposeView>(R.id.compose_navigation_view).setContent {
        QuanolioTheme() {
            BottomNavigationBar(
                items = bottomNavStrategy.navigationItems,
                selectedItemId = selectedItem,
                itemClick = { clickedTab: Int ->
                    navToClickedTab(clickedTab)
                },
                button = bottomNavStrategy.button,
                buttonClick = {
                    showLoyaltyDialog()
                }
            )
        }
    }
    // Runs after setContent so the starting tab's fragment appears without a click; it also sets
    // selectedTab.
    navToClickedTab(selectedItem)
}

internal fun MainActivity.showLoyaltyDialog() {
    ActionsModalDialog.newInstance(AnalyticsEvent.ScreenEnum.HOME).show(supportFragmentManager, "LoyaltyDialogTag")
}
