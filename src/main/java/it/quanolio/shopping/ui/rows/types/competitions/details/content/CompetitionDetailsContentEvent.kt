/*
 * Inputs the competition page fragment sends to its view model: a competition handed over by the
 * pager, a take-part tap (also sent again after sign-in), and a dialog button tap with its dialog.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class CompetitionDetailsContentEvent : UiEvent {
    data class DataLoaded(val competition: RowItem.Competition) : CompetitionDetailsContentEvent()

    object ActionButtonClicked : CompetitionDetailsContentEvent()

    data class DialogButtonClicked(
        val dialogType: DialogType,
        val buttonType: DialogButtonType,
    ) : CompetitionDetailsContentEvent()
}
