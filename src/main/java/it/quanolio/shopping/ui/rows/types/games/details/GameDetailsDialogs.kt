package it.quanolio.shopping.ui.rows.types.games.details

import it.quanolio.shopping.domain.common.model.DialogType

/**
 * The dialogs of the game details screen: the cost confirmation before playing and the in-context
 * sign-in prompt.
 */
enum class GameDetailsDialogs : DialogType {
    GAME_COSTS,
    SIGN_IN,
}
