package it.quanolio.shopping.ui.tiers.model

import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

/**
 * A loyalty tier as the tiers list and details show it: icon is its roman numeral ("I" to "V"),
 * actionTriggers the actions that earn points in it.
 */
data class TierData(
    val id: Int,
    val name: String,
    val icon: String,
    val description: String,
    val actionTriggers: List<ActionTrigger>,
)
