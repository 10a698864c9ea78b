/*
 * Dialog kinds for the point-expiry screen; ERROR is the only one.
 */
package it.quanolio.shopping.ui.point_expiry

import it.quanolio.shopping.domain.common.model.DialogType

enum class PointExpiryDialogType : DialogType {
  ERROR
}
