/*
 * Lists the user actions and lifecycle signals that the check-in actions modal can emit. Each one
 * is a single-instance object under a sealed type, so handlers can match them exhaustively, and
 * each is also a LoyaltyCardEvent.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import it.quanolio.shopping.ui.home.check_in.actions.LoyaltyCardEvent

sealed class ActionsModalEvents : LoyaltyCardEvent {

  object OnViewCreated : ActionsModalEvents()

  object PointsInfoClick : ActionsModalEvents()

  object LocationServicesEnabled : ActionsModalEvents()

  object StatusScanQRClick : ActionsModalEvents()

  object PermissionsUpdated : ActionsModalEvents()

  object CloseButtonClick : ActionsModalEvents()

  object QuickAccessButtonClick : ActionsModalEvents()

  object OnSignedIn : ActionsModalEvents()

  object PointHistoryClick : ActionsModalEvents()
}
