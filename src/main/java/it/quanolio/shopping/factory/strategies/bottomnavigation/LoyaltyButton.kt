/*
 * Holds the drawable shown for the loyalty button, which defaults to the app's own icon.
 */
package it.quanolio.shopping.factory.strategies.bottomnavigation

import androidx.annotation.DrawableRes

import it.quanolio.shopping.R

data class LoyaltyButton(
    @DrawableRes val icon: Int = R.drawable.loyalty_button_icon
)
