/*
 * UI states for the data-sharing screen: the switch with its label, loading markers, success
 * carrying the returned guest, and failure carrying the error and the switch position to restore.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.ui.common.state.UiState

sealed class DataSharingState : UiState {
    data class SwitchState(val isEnabled: Boolean, val switchText: String) : DataSharingState()
    data class FailState(val err: Throwable, val originalSwitchState: Boolean) : DataSharingState()
    data class SuccessState(val guest: Guest) : DataSharingState()
    object ShowLoading : DataSharingState()
    object HideLoading : DataSharingState()
}
