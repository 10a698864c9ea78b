package it.quanolio.shopping.ui.home.check_in.actions.horizontal

/**
 * What one action-trigger card shows: its title, the outcome text, the progress ("3/5" or empty),
 * whether the info button is offered and whether the action is done.
 */
data class ActionTriggerItemState(
    val titleText: String,
    val outcomeText: String,
    val progressText: String,
    val showInfoButton: Boolean,
    val isCompleted: Boolean,
)
