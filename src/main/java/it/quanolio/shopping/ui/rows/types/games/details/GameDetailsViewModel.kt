/*
 * Drives the game details screen from a game passed in as a JSON string. It deserializes the game
 * with Gson, maps it into a GameDetailsState exposed as a StateFlow, and turns view events into
 * state changes, analytics calls or navigation events. Opening the game goes through openGame: a
 * signed-out user gets a sign-in dialog, a game with a cost gets a points-cost dialog, and
 * otherwise it navigates straight away; dialog button clicks complete that path. After an activity
 * result the game is fetched again and the state rebuilt, and after a sign-in result openGame is
 * retried when the game is redeemable.
 */
package it.quanolio.shopping.ui.rows.types.games.details

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.toSignInDialogState
import it.quanolio.shopping.domain.common.usecase.IUserSignedInUseCase
import it.quanolio.shopping.ui.composables.common.toRowItemCard
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.await

class GameDetailsViewModel(
    val serializedItem: String,
    val eventLogger: IEventsLogger,
    val api: ConsumerApi,
    val gson: Gson,
    val isUserSignedIn: IUserSignedInUseCase,
    val isPointsEnabled: Boolean,
) : NavigationViewModel<GameDetailsDestinations>() {

    /**
     * Declared before _uiState because property initializers run in order and the initial state is
     * built from this item; refreshGame replaces it after each fetch.
     */
    private var item: RowItem.Game = deserializeItem(serializedItem)
    private val _uiState = MutableStateFlow(toGameDetailsState(item))
    val uiState = _uiState.asStateFlow()

    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    private fun deserializeItem(json: String): RowItem.Game {
        // The anonymous TypeToken subclass captures RowItem.Game as the target type; malformed
        // JSON makes Gson throw while the ViewModel is being constructed.
        return gson.fromJson(json, object : TypeToken<RowItem.Game>() {}.type)
    }

    private fun gameCostsDialog(cost: Int): AlertDialogState {
        return AlertDialogState.Shown(
            dialogType = GameDetailsDialogs.GAME_COSTS,
            positiveButtonConfig = DialogButtonConfig.Shown(L10n(R.string.continue_guide)),
            negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.close)),
            message = L10n(
                R.string.game_cost_to_play,
                cost,
                Plural.points(PluralType.Counted(cost))
            )
        )
    }

    private fun openGame() {
        if (isUserSignedIn()) {
            val costInt = item.cost
            if (costInt != null) {
                _uiState.value =
                    uiState.value.copy(dialog = gameCostsDialog(costInt))
            } else {
                // Sends the original serialized string rather than the refreshed item, so the
                // destination gets the game exactly as it was first passed in.
                emitNavigationEvent(GameDetailsDestinations.OpenGame(serializedItem))
            }
        } else {
            _uiState.value = uiState.value.copy(dialog = signInDialog())
        }
    }

    private fun toGameDetailsState(game: RowItem.Game): GameDetailsState {
        return GameDetailsState(
            imageMedia = game.thumbnail,
            title = game.title,
            date = game.expires,
            description = game.description,
            rewards = item.rewards?.map { it.toRowItemCard(false) },
            redeemButtonText = L10n(R.string.open_the_game),
            canRedeem = canRedeem(game),
            costs = if (isPointsEnabled) {
                // With points enabled, a cost of 5 becomes "5 " followed by the plural points
                // text; a null cost, or points disabled, leaves costs null.
                game.cost?.let { costInt ->
                    "$costInt ${Plural.points(PluralType.Counted(costInt))}"
                }
            } else null,
            cantRedeemMessage = game.cantRedeemMessage,
        )
    }

    fun onViewEvent(event: GameDetailsUiEvent) {
        when (event) {
            GameDetailsUiEvent.OpenGameClicked -> openGame()
            is GameDetailsUiEvent.OnActivityResult -> refreshGame(event.isSignInResult)
            GameDetailsUiEvent.OnResume -> eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.GAME)
            GameDetailsUiEvent.OnPause -> eventLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.GAME, item.id, item.title)
            is GameDetailsUiEvent.DialogButtonClicked -> {
                // Every button, positive or not, dismisses the dialog first; the dialog type then
                // decides whether to navigate.
                _uiState.value = uiState.value.copy(dialog = Dismissed)
                when (event.dialogType) {
                    GameDetailsDialogs.GAME_COSTS -> if (event.dialogButtonType == DialogButtonType.Positive) {
                        emitNavigationEvent(GameDetailsDestinations.OpenGame(serializedItem))
                    }

                    GameDetailsDialogs.SIGN_IN -> if (event.dialogButtonType == DialogButtonType.Positive) {
                        emitNavigationEvent(GameDetailsDestinations.SignIn)
                    }
                }
            }
        }
    }

    private fun canRedeem(game: RowItem.Game): Boolean {
        // A game is redeemable exactly when the server sent no cant-redeem message.
        return game.cantRedeemMessage == null
    }

    private fun refreshGame(launchGame: Boolean = false) {
        viewModelScope.launchSafe {
            // await suspends until the RxJava Single emits; the fetched game replaces item before
            // the state is rebuilt from it, so later openGame and analytics calls see the fresh
            // data.
            item = api.getGame(item.id).await()
            _uiState.value = toGameDetailsState(item)
            // launchGame carries the isSignInResult flag; the retried openGame may still stop at
            // the cost dialog instead of navigating.
            if (launchGame && canRedeem(item)) {
                // user has just signed in. Reward can be redeemed so open the game
                openGame()
            }
        }
    }

    private fun signInDialog(): AlertDialogState {
        return GameDetailsDialogs.SIGN_IN.toSignInDialogState()
    }
}
