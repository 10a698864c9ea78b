/*
 * Holds the consent dialog's state; by default, accept is enabled only when no toggle is required.
 */
package it.quanolio.shopping.ui.consent

import it.quanolio.shopping.api.model.consent.ConsentDialogInfo

data class ConsentDialogState(
    val consentDialogInfo: ConsentDialogInfo,
    val acceptButtonActive: Boolean = !consentDialogInfo.hasRequiredToggles(),
)
