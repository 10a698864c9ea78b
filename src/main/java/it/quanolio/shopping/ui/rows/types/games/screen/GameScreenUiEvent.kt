package it.quanolio.shopping.ui.rows.types.games.screen

import it.quanolio.shopping.api.model.game.GameOverData
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType

sealed interface GameScreenUiEvent {
    /** The page reported the end of the game with its result. */
    data class GameOver(val gameOverData: GameOverData) : GameScreenUiEvent

    /** The page finished loading in the web view. */
    object GameLoaded : GameScreenUiEvent

    /** The web view failed to load the page or one of its resources. */
    object GameError : GameScreenUiEvent

    /** The page or the close button asked to leave the game. */
    object GameExit : GameScreenUiEvent

    data class DialogButtonClicked(
        val dialogType: DialogType,
        val dialogButtonType: DialogButtonType,
    ) : GameScreenUiEvent

    object OnResume : GameScreenUiEvent

    object OnPause : GameScreenUiEvent

    /** The page asked for the loading indicator, e.g. while it fetches its own assets. */
    object ShowLoading : GameScreenUiEvent

    /** The page asked to hide the loading indicator. */
    object HideLoading : GameScreenUiEvent
}
