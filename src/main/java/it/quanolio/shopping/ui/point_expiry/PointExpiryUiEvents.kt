/*
 * Error-dialog actions the view model reacts to: close ends the screen, retry reloads.
 */
package it.quanolio.shopping.ui.point_expiry

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class PointExpiryUiEvents : UiEvent {
  object ErrorDialogCloseClicked : PointExpiryUiEvents()

  object ErrorDialogRetryClicked : PointExpiryUiEvents()
}
