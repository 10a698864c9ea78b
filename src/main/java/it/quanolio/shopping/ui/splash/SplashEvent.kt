/*
 * Events the splash view pushes to its presenter on uiEvents: retry tapped, logout handled, mall
 * selected.
 */
package it.quanolio.shopping.ui.splash

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class SplashEvent : UiEvent {
    object RetryButtonClicked : SplashEvent()
    object LogoutHandled : SplashEvent()
    object MallSelected : SplashEvent()
}
