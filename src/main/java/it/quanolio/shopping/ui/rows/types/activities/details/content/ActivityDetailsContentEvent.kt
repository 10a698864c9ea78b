/*
 * The actions an activity page sends to its view model: its data arrived, the action button was
 * tapped, or a dialog button was tapped.
 */
package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ActivityDetailsContentEvent : UiEvent {
    /**
     * Must come first: until it does, the view model has no activity and ignores clicks.
     */
    data class DataLoaded(val activity: RowItem.Activity) : ActivityDetailsContentEvent()

    object ActionButtonClicked : ActivityDetailsContentEvent()

    /**
     * Only a positive tap on the confirm or the failed dialog starts the sign-up.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val buttonType: DialogButtonType,
    ) : ActivityDetailsContentEvent()
}
