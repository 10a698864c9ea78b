/*
 * Lists the loyalty screen's view events, each a singleton object carrying no data.
 */
package it.quanolio.shopping.ui.rewards.loyalty

sealed class LoyaltyEvent {
    object ViewCreated : LoyaltyEvent()
    object OnResume : LoyaltyEvent()
    object SearchClicked : LoyaltyEvent()
    object InfoButtonClicked : LoyaltyEvent()
}
