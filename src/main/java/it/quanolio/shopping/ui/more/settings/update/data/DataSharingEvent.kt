/*
 * UI events of the data-sharing screen: setup, a switch change carrying its value, and stopping
 * tracking.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class DataSharingEvent : UiEvent {
  object SetupEvent : DataSharingEvent()
  data class SwitchChangedEvent(val isEnabled: Boolean) : DataSharingEvent()
  object StopTrackingEvent : DataSharingEvent()
}
