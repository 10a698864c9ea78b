/*
 * Takes one game from the home row to its result against the server, then checks the refusal for a
 * guest short of points. openGameRow loads the home rows through the repository and lets a
 * RowsRouting start the details screen from a bare host activity. Each later screen is launched
 * from the intent the screen before it started, so the steps must run in this order. The two view
 * models are driven through their events, and the game page is reached through its WebView shadow
 * and its registered script interface.
 */
package it.quanolio.shopping.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.repository.IRowsRepository
import it.quanolio.shopping.ui.rows.RowsDataUrlBundle
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.ui.rows.RowsRouting
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsActivity
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsDialogs
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsUiEvent
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsViewModel
import it.quanolio.shopping.ui.rows.types.games.over.GameOverActivity
import it.quanolio.shopping.ui.rows.types.games.screen.GamePlayer
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenActivity
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** I1: the home "Play now" row's game: details, the cost dialog, the game page and its result. */
class GamesTest : AppTest() {

    /** The routings' view: they hold it weakly, so the test keeps it. */
    private lateinit var view: ContextHolder

    @Test
    fun aGameIsOpenedPlayedAndItsResultShown() {
        startSignedIn()
        val details = launch(GameDetailsActivity::class.java, openGameRow())
        val model = ViewModelProvider(details)[GameDetailsViewModel::class.java]
        // The title comes from the GAME row chosen in openGameRow, which shows the details were
        // opened for that row's item.
        assertEquals("Spin the wheel", model.uiState.value.titleText)

        model.onViewEvent(GameDetailsUiEvent.OpenGameClicked)
        assertTrue(model.uiState.value.dialogState is AlertDialogState.Shown) // "costs 10 points"
        // A positive press on the GAME_COSTS dialog is what makes the details screen start the
        // game screen that nextScreen reads.
        model.onViewEvent(GameDetailsUiEvent.DialogButtonClicked(GameDetailsDialogs.GAME_COSTS, DialogButtonType.Positive))
        val screen = launch(GameScreenActivity::class.java, nextScreen(details))
        // The page appears after the screen starts, so the wait searches the whole window tree
        // through views until it finds a WebView.
        val page = waitFor { views(screen.window.decorView).filterIsInstance<WebView>().firstOrNull() }

        // The game is loaded as data with a base URL, and the shadow keeps the last such call, so
        // its HTML can be searched for the title.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("Spin the wheel"))
        // Exactly one attempt, for game 1, is stored before play, and the balance on the next line
        // is the one left after that attempt is charged.
        assertEquals(listOf(1), server.state.gameAttempts.map { it.gameId })
        assertEquals(180, server.state.guests.getValue(1).balance)
        // An image of the page that fails to load leaves the game playing: no error, no second attempt.
        shadowOf(page).webViewClient.onReceivedError(page, subResource("https://games.test/wheel.png"), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertFalse(ViewModelProvider(screen)[GameScreenViewModel::class.java].errorDialogState.value is AlertDialogState.Shown)

        (shadowOf(page).getJavascriptInterface("GamePlayer") as GamePlayer)
            .onGameOver("""{"score":"120","title":"Well done","message":"You scored 120","confetti":true,"play_again":true}""")
        val over = launch(GameOverActivity::class.java, nextScreen(screen))
        assertEquals("Well done", over.title())
        assertEquals("You scored 120", over.description())
    }

    @Test
    fun aGuestWithoutEnoughPointsCannotPlay() {
        startSignedIn()
        // With the guest's server-side actions emptied, the details screen hides the play button
        // and shows the needed points instead.
        server.state.guests.getValue(1).actions.clear()
        val details = launch(GameDetailsActivity::class.java, openGameRow())
        val model = ViewModelProvider(details)[GameDetailsViewModel::class.java]

        assertFalse(model.uiState.value.showButton)
        assertEquals("You need 10 points to play.", model.uiState.value.cantRedeemText)

        // Started anyway (an old screen), the server refuses the attempt: an error dialog, no attempt.
        val screen = launch(GameScreenActivity::class.java, GameScreenActivity.createIntent(details, model.serializedItem))
        waitFor { ViewModelProvider(screen)[GameScreenViewModel::class.java].errorDialogState.value as? AlertDialogState.Shown }
        assertTrue(server.state.gameAttempts.isEmpty())
    }

    /** What a tap on the home "Play now" row opens. */
    private fun openGameRow(): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The rows are the HOME location's initial data, fetched blocking; first throws if no
        // single row of type GAME is present.
        val row = inject<IRowsRepository>().getInitialDataFromWeb(RowsDataUrlBundle(RowsLocation.HOME.requestString, ""))
            .blockingGet().filterIsInstance<Row.Single>().first { it.rowType == RowType.GAME }
        // goToRowItem starts screens from an attached view, so the routing is first attached to a
        // ContextHolder that returns the host.
        RowsRouting().apply { attach(ContextHolder { host }.also { view = it }) }.goToRowItem(row.item, row)
        return nextScreen(host)
    }

    /**
     * Flattens a view tree in pre-order: the view itself, then each child's subtree in child
     * order. A view that is not a ViewGroup gives only itself. A decor view holding a frame that
     * holds a WebView gives decor, frame, WebView.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
