/*
 * Names the upgrade screen's two dialogs as DialogType values.
 */
package it.quanolio.shopping.ui.upgrade

import it.quanolio.shopping.domain.common.model.DialogType

enum class UpgradeDialogs: DialogType {
    TERMS,
    SIGN_OUT_CONFIRMATION
}
