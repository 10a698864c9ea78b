package it.quanolio.shopping.api.model.action

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

/**
 * The backend's answer to an earning action (sign-up, region visit, completed profile field): the
 * updated guest, the points earned, the text to show and the trigger that was completed.
 */
data class ActionResponse(
    val guest: Guest,
    val amount: Int,
    val title: String,
    val message: String,
    val actionTrigger: ActionTrigger,
)
