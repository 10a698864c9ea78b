package it.quanolio.shopping.ui.home.check_in.actions.horizontal

/**
 * What the row of action-trigger cards shows.
 */
sealed class HorizontalActionsCardState {
    object Loading : HorizontalActionsCardState()

    data class Error(val throwable: Throwable) : HorizontalActionsCardState()

    /** One card state per trigger, in the order the triggers came. */
    data class Success(val actionTriggersItems: List<ActionTriggerItemState>) : HorizontalActionsCardState()
}
