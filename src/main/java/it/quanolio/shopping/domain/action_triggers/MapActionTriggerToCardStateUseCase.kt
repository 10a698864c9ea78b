/*
 * Turns an action trigger into the state for one card in the horizontal list.
 */
package it.quanolio.shopping.domain.action_triggers

import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.ActionTriggerItemState

class MapActionTriggerToCardStateUseCase : IMapActionTriggerToCardStateUseCase {

    override operator fun invoke(trigger: ActionTrigger): ActionTriggerItemState {
        // Progress 3 with goal 5 gives "3/5". If either is null the text is empty, and information
        // counts only when it is non-blank.
        return ActionTriggerItemState(
            trigger.title,
            trigger.outcomeText,
            if (trigger.progress != null && trigger.goal != null) "${trigger.progress}/${trigger.goal}" else "",
            !trigger.information.isNullOrBlank(),
            trigger.completed
        )
    }
}
