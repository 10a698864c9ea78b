package it.quanolio.shopping.ui.qr.scanner

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the QR scanner screen sends to its presenter.
 */
sealed class QRViewEvents : UiEvent {
    /** The camera permission request came back (granted or not). */
    object PermissionUpdated : QRViewEvents()

    /** The scanner read a code. */
    data class QRCodeScanned(val code: String) : QRViewEvents()

    object RetryScanningClicked : QRViewEvents()

    object FindCodesClicked : QRViewEvents()

    /** The check-in status view was shown or hidden. */
    data class StatusVisibilityChanged(val isVisible: Boolean) : QRViewEvents()
}
