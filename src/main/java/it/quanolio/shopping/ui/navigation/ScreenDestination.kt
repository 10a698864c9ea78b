package it.quanolio.shopping.ui.navigation

/**
 * Marker for the destinations a [NavigationViewModel] emits for its screen to open.
 */
interface ScreenDestination
