package it.quanolio.shopping.ui.parkinginfo

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface ParkingInfoUiEvent {
    /** The add/change license plate button. */
    object ButtonClicked : ParkingInfoUiEvent

    /** Positive retries loading; Negative closes the screen. */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType
    ) : ParkingInfoUiEvent

    /** The plate may have been changed meanwhile, so the info is loaded again. */
    object Refresh : ParkingInfoUiEvent
}
