package it.quanolio.shopping.ui.rows.types.games.details

import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface GameDetailsUiEvent {
    /** The open-the-game button. */
    object OpenGameClicked : GameDetailsUiEvent

    /** Back from sign-in or from the game; isSignInResult is true only for a successful sign-in. */
    data class OnActivityResult(val isSignInResult: Boolean) : GameDetailsUiEvent

    object OnResume : GameDetailsUiEvent

    object OnPause : GameDetailsUiEvent

    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType,
    ) : GameDetailsUiEvent
}
