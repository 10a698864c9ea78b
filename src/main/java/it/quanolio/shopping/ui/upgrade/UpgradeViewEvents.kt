/*
 * Lists the user actions the upgrade screen reports to its presenter, where a dialog button click
 * also carries which dialog and which button were pressed.
 */
package it.quanolio.shopping.ui.upgrade

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed class UpgradeViewEvents {
    object SignUpClicked: UpgradeViewEvents()

    object SignOutClicked: UpgradeViewEvents()

    object AlreadyUpgradedClicked: UpgradeViewEvents()

    data class DialogButtonClicked(
            val dialogType: DialogType,
            val dialogButtonType: DialogButtonType
    ): UpgradeViewEvents()
}
