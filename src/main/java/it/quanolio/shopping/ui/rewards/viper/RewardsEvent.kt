/*
 * Events the rewards view sends its presenter; only a resume event exists.
 */
package it.quanolio.shopping.ui.rewards.viper

sealed class RewardsEvent {
    object OnResume : RewardsEvent()
}
