/*
 * Lists where the consent dialog can navigate: accept, cancel, or an external browser opened at a
 * URL.
 */
package it.quanolio.shopping.ui.consent

import it.quanolio.shopping.ui.navigation.ScreenDestination

sealed interface ConsentDialogDestinations : ScreenDestination {
    object AcceptDestination : ConsentDialogDestinations
    object CancelDestination : ConsentDialogDestinations
    data class BrowserDestination(val url: String) : ConsentDialogDestinations
}
