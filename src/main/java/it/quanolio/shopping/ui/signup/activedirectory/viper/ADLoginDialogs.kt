/*
 * Lists the dialog types this login screen can show; only ERROR.
 */
package it.quanolio.shopping.ui.signup.activedirectory.viper

import it.quanolio.shopping.domain.common.model.DialogType

enum class ADLoginDialogs : DialogType {
    ERROR
}
