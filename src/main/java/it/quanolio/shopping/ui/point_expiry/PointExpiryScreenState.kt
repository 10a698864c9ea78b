/*
 * View-model states: Loading, then Loaded or Error with its cause; CloseActivity follows
 * dismissing the error dialog.
 */
package it.quanolio.shopping.ui.point_expiry

import it.quanolio.shopping.api.model.PointExpiry

sealed class PointExpiryScreenState {

  object Loading : PointExpiryScreenState()

  data class Error(
      val error: Throwable
  ) : PointExpiryScreenState()

  data class Loaded(
      val items: List<PointExpiry>
  ) : PointExpiryScreenState()

  object CloseActivity : PointExpiryScreenState()
}
