package it.quanolio.shopping.domain.action_triggers

import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.ActionTriggerItemState

/**
 * The state of the card that shows trigger in the horizontal actions list.
 */
interface IMapActionTriggerToCardStateUseCase {
    operator fun invoke(trigger: ActionTrigger): ActionTriggerItemState
}
