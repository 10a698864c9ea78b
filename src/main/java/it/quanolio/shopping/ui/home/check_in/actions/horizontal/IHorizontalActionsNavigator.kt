package it.quanolio.shopping.ui.home.check_in.actions.horizontal

import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig

/**
 * The screens the row of action-trigger cards opens.
 */
interface IHorizontalActionsNavigator {
    /** Shows the explanations of the actions. */
    fun openActionsInfo(cards: List<CardConfig>)
}
