package it.quanolio.shopping.ui.rows.types.games.screen

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import it.quanolio.shopping.api.model.game.GameOverData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The bridge the game page talks to, added to the web view as the global object "GamePlayer".
 *
 * The web view calls these methods on its own background thread; every callback is passed on to
 * the main thread, where the screen and its web view live.
 */
class GamePlayer(
    private val onGameExit: () -> Unit,
    private val onGameOver: (GameOverData) -> Unit,
    private val onLoadingRequest: () -> Unit,
    private val stopLoadingRequest: () -> Unit,
    private val vibrate: (String) -> Unit,
) : KoinComponent {

    private val gson: Gson by inject()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The player left the game without finishing it. */
    @JavascriptInterface
    fun onGameExit() {
        mainHandler.post { onGameExit.invoke() }
    }

    /**
     * The game ended. [data] is the result as JSON: score, title, message, confetti, play_again and
     * the reward won, if any. A result that cannot be read is ignored.
     */
    @JavascriptInterface
    fun onGameOver(data: String?) {
        val gameOverData = data?.let {
            runCatching { gson.fromJson(it, GameOverData::class.java) }.getOrNull()
        } ?: return
        mainHandler.post { onGameOver.invoke(gameOverData) }
    }

    /** The page is loading something and asks for the loading indicator. */
    @JavascriptInterface
    fun onLoadingRequest() {
        mainHandler.post { onLoadingRequest.invoke() }
    }

    /** The page is done loading and asks to hide the loading indicator. */
    @JavascriptInterface
    fun stopLoadingRequest() {
        mainHandler.post { stopLoadingRequest.invoke() }
    }

    /** Haptic feedback: "selection", "success", "warning" or "error". */
    @JavascriptInterface
    fun vibrate(vibration: String?) {
        mainHandler.post { vibrate.invoke(vibration.orEmpty()) }
    }
}
