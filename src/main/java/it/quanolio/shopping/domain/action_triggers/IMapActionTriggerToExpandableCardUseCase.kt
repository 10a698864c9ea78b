package it.quanolio.shopping.domain.action_triggers

import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

/**
 * The expandable card that explains actionTrigger, or null when it has no information to show.
 */
interface IMapActionTriggerToExpandableCardUseCase {
    operator fun invoke(actionTrigger: ActionTrigger, isExpanded: Boolean): CardConfig?
}
