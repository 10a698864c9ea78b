/*
 * Dialogs the home header can request; SIGN_IN is the only one.
 */
package it.quanolio.shopping.ui.home.header

import it.quanolio.shopping.domain.common.model.DialogType

enum class HomeHeaderDialogs : DialogType {
    SIGN_IN
}
