/*
 * Defines the UI events for post details; the only one declared is a dialog button press,
 * identified by dialog type and button type.
 */
package it.quanolio.shopping.ui.posts.details

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class PostDetailsEvent : UiEvent {
    data class DialogButtonClicked(val dialogType: DialogType, val dialogButtonType: DialogButtonType) : PostDetailsEvent()
}
