@file:JvmName("ConsentDialogViewModelKt")

package it.quanolio.shopping.ui.consent

import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo.Toggle.ToggleType

/**
 * Returns true if at least one toggle is of the required type.
 */
internal fun ConsentDialogInfo.hasRequiredToggles(): Boolean =
    toggles.any { it.type == ToggleType.REQUIRED }
