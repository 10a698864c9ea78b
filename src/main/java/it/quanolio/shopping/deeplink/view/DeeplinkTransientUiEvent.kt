/*
 * Events the deeplink screen sends its view model: the link read from the intent, which may be
 * null, and which dialog button was pressed.
 */
package it.quanolio.shopping.deeplink.view

import it.quanolio.shopping.deeplink.DeepLink
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface DeeplinkTransientUiEvent {
    data class DeepLinkLoaded(val deepLink: DeepLink?) : DeeplinkTransientUiEvent
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType,
    ) : DeeplinkTransientUiEvent
}
