/*
 * Actions the home header reports, kept as a closed set so a `when` over them can be exhaustive
 * without an else branch.
 */
package it.quanolio.shopping.ui.home.header

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface HomeHeaderUiEvent {
    object ProfileInfoClicked : HomeHeaderUiEvent

    object OpeningHoursClicked : HomeHeaderUiEvent

    object RetryOpeningHoursClicked : HomeHeaderUiEvent

    object SignInClicked : HomeHeaderUiEvent

    object SignedIn : HomeHeaderUiEvent

    object ParkingClicked : HomeHeaderUiEvent
    object MapClicked : HomeHeaderUiEvent

    /**
     * The only event that carries data: which dialog and which of its buttons was pressed, so one
     * type covers every dialog.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType
    ) : HomeHeaderUiEvent
}
