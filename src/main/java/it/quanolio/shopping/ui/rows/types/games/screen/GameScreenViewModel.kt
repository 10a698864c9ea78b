/*
 * Drives the game screen by decoding a game row item from a JSON string, asking the API to start
 * that game, and publishing the returned HTML and base URL through uiState for the view to render.
 * Loading and error-dialog state are forwarded to a single LoadingErrorDialogDelegate, whose flows
 * the view observes. The view reports back through onViewEvent, which hides the spinner on load,
 * expires cached rows and rewards before navigating to game over, and retries loadGame from a
 * server error dialog.
 */
package it.quanolio.shopping.ui.rows.types.games.screen

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.dialogs.ErrorDialogTypes
import it.quanolio.shopping.ui.dialogs.ILoadingErrorDialogDelegate
import it.quanolio.shopping.ui.dialogs.LoadingErrorDialogDelegate
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.rows.types.games.over.toGameOverState
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await

class GameScreenViewModel(
    serializedItem: String,
    private val api: ConsumerApi,
    val eventLogger: IEventsLogger,
    val cacheCleaner: ICacheCleaner,
    val guestRepository: IGuestRepository,
    val gson: Gson
) : NavigationViewModel<GameScreenDestinations>(), ILoadingErrorDialogDelegate {

    private val loadingErrorDialogDelegate = LoadingErrorDialogDelegate()
    /**
     * Assigned in init and read by loadGame, the game-over mapping and analytics, so it must be
     * set before loadGame runs.
     */
    private val item: RowItem.Game

    private val _uiState = MutableStateFlow(GameScreenState())
    val uiState = _uiState.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the delegate and
     * _uiState above already exist when loadGame calls showLoading; the item must also be decoded
     * before loadGame reads item.id.
     */
    init {
        item = deserializeItem(serializedItem)
        loadGame()
    }

    private fun deserializeItem(serializedItem: String): RowItem.Game {
        val type = object : TypeToken<RowItem.Game>() {}.type
        // Malformed JSON makes Gson throw here, which escapes init and fails construction of the
        // view model.
        return gson.fromJson(serializedItem, type)
    }

    private fun loadGame() {
        // Success does not dismiss the spinner; it stays until the view sends GameLoaded or
        // HideLoading after rendering the HTML, while failures go to showErrorDialog through
        // onErrorMessage.
        showLoading()
        viewModelScope.launchSafe(
            onErrorMessage = ::showErrorDialog
        ) {
            // Suspends until the Rx source from startGame emits, so the steps below run only after
            // the server has started the game.
            val response = api.startGame(item.id).await()
            // The guest and the cache are both updated before uiState changes, so by the time the
            // view sees new HTML those side effects have already happened.
            guestRepository.setLocalGuest(response.guest)
            cacheCleaner.expireRowsAndRewardsCache()
            // copy keeps every other field of GameScreenState unchanged.
            _uiState.update { it.copy(htmlContent = response.html, baseUrl = response.baseUrl) }
        }
    }

    fun onViewEvent(event: GameScreenUiEvent) {
        when (event) {
            is GameScreenUiEvent.GameOver -> {
                // The cache is expired before the navigation event is emitted, as it was when the
                // game started.
                cacheCleaner.expireRowsAndRewardsCache()
                emitNavigationEvent(
                    GameScreenDestinations.GameOver(
                        event.gameOverData.toGameOverState(
                            gameId = item.id,
                            gameTitle = item.title
                        )
                    )
                )
            }

            is GameScreenUiEvent.GameLoaded -> dismissLoading()
            is GameScreenUiEvent.GameError -> showErrorDialog(L10n(R.string.error_unknown_try_again))
            is GameScreenUiEvent.GameExit -> emitNavigationEvent(GameScreenDestinations.Close)
            is GameScreenUiEvent.DialogButtonClicked -> {
                // Only SERVER_ERROR dialogs react; button clicks on any other dialog type are
                // ignored. Positive dismisses the dialog and retries, which shows the spinner
                // again, while Negative closes the screen.
                if (event.dialogType == ErrorDialogTypes.SERVER_ERROR) {
                    when (event.dialogButtonType) {
                        DialogButtonType.Positive -> {
                            dismissErrorDialog()
                            loadGame()
                        }

                        DialogButtonType.Negative -> emitNavigationEvent(GameScreenDestinations.Close)
                    }
                }
            }

            is GameScreenUiEvent.OnResume -> eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.GAME_PLAY)
            is GameScreenUiEvent.OnPause -> {
                // Pause logs the item id and title, whereas resume logs only the screen name.
                eventLogger.logScreenStopped(
                    screenName = AnalyticsEvent.ScreenEnum.GAME_PLAY,
                    contentId = item.id,
                    contentTitle = item.title
                )
            }

            // ShowLoading and HideLoading are matched by equality rather than with is, since they
            // are single objects.
            GameScreenUiEvent.ShowLoading -> showLoading()
            GameScreenUiEvent.HideLoading -> dismissLoading()
        }
    }

    /**
     * This getter and the overrides below only forward to the delegate, so there is one shared
     * source for loading and error-dialog state.
     */
    override val loadingState: StateFlow<Boolean> get() {
        return loadingErrorDialogDelegate.loadingState
    }

    override fun showLoading() {
        loadingErrorDialogDelegate.showLoading()
    }

    override fun dismissLoading() {
        loadingErrorDialogDelegate.dismissLoading()
    }

    override val errorDialogState: StateFlow<AlertDialogState> get() {
        return loadingErrorDialogDelegate.errorDialogState
    }

    override fun showErrorDialog(message: String) {
        loadingErrorDialogDelegate.showErrorDialog(message)
    }

    override fun dismissErrorDialog() {
        loadingErrorDialogDelegate.dismissErrorDialog()
    }
}
