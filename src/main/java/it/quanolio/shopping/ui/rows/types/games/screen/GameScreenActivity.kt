/*
 * Runs an HTML game full screen inside a WebView and passes what happens in it to
 * GameScreenViewModel. The serialized item from the launching intent is the view model's
 * parameter, and the view model's uiState supplies the HTML and base URL the WebView loads. Page
 * load results, script callbacks, lifecycle changes and the close button are turned into
 * GameScreenUiEvents for the view model. Navigation, error-dialog and loading events come back
 * from the view model and either close the screen or open GameOverActivity.
 */
package it.quanolio.shopping.ui.rows.types.games.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import it.quanolio.shopping.ui.composables.appbar.setContentFullScreen
import it.quanolio.shopping.ui.composables.common.CloseButton
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.dialogs.observeErrorDialogEvents
import it.quanolio.shopping.ui.dialogs.observeLoadingEvents
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.rows.types.games.over.GameOverActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The suppression covers the javaScriptEnabled setting in ComposeWebView, which the game page
 * needs to run.
 */
@SuppressLint("SetJavaScriptEnabled")
class GameScreenActivity : AppCompatActivity() {

  companion object {

    private const val SERIALIZED_ITEM = "serialized_item"

    /**
     * Callers should start the screen with this intent, because the view model's parameter is read
     * from this extra.
     */
    fun createIntent(context: Context, itemSerialized: String): Intent {
      return Intent(context, GameScreenActivity::class.java).apply {
        putExtra(SERIALIZED_ITEM, itemSerialized)
      }
    }
  }

  /**
   * The view model is created on first access, with the intent's serialized item as its Koin
   * parameter. If the extra is absent, getStringExtra yields null.
   */
  private val viewModel: GameScreenViewModel by viewModel { parametersOf(intent.getStringExtra(SERIALIZED_ITEM)) }

  @Composable
  private fun ComposeWebView(htmlContent: String, baseUrl: String) {
    // The WebView is keyed on htmlContent and baseUrl, so a change to either creates a new view
    // and loads the new page.
    key(htmlContent, baseUrl) { AndroidView(factory = { ctx ->
      WebView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
        )

        settings.javaScriptEnabled = true


        webViewClient = object : WebViewClient() {
          override fun onPageFinished(view: WebView, weburl: String) {
            super.onPageFinished(view, htmlContent)
            // Reports GameLoaded when the page finishes loading, so the view model knows the game
            // is ready.
            viewModel.onViewEvent(GameScreenUiEvent.GameLoaded)          }

          override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // This fires for failed sub-resources too, so only a failure of the main page reports
            // GameError.
            if (request.isForMainFrame) viewModel.onViewEvent(GameScreenUiEvent.GameError)
          }
        }

        // Registers the bridge under the name "GamePlayer" so page scripts can call it. Each
        // callback except vibrate forwards a matching GameScreenUiEvent; GameOver carries the data
        // the script passes.
        addJavascriptInterface(
          GamePlayer(
            onGameExit = { viewModel.onViewEvent(GameScreenUiEvent.GameExit) },
            onGameOver = { data -> viewModel.onViewEvent(GameScreenUiEvent.GameOver(data)) },
            onLoadingRequest = { viewModel.onViewEvent(GameScreenUiEvent.ShowLoading) },
            stopLoadingRequest = { viewModel.onViewEvent(GameScreenUiEvent.HideLoading) },
            vibrate = { vibration ->
              // Add some vibration feedback
              vibrate(this, vibration)
            }
          ),
          "GamePlayer"
        )

        // The HTML is loaded as data, and baseUrl is used to resolve relative resource paths in
        // that markup.
        loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", "")
      }
    }) }
  }

  /**
   * Maps the vibration name from the page to a haptic constant. For example, "success" gives
   * CONFIRM, "warning" and "error" both give REJECT, and any unknown name falls back to
   * KEYBOARD_TAP.
   */
  fun vibrate(webView: WebView, vibration: String) {
    // The haptic constants used here need API 30; older devices get no feedback
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      when (vibration) {
        "selection" -> {
          webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }

        "success" -> {
          webView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }

        "warning" -> {
          webView.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }

        "error" -> {
          webView.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }

        else -> {
          webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }
      }
    }
  }

  @Preview
  @Composable
  private fun GameScreenPreview() {
    ScreenContent(
      GameScreenState(htmlContent = "content", baseUrl = "baseUrl")
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentFullScreen(drawUnderStatusBar = false) {
      QuanolioTheme {
        ScreenContent(viewModel)
      }
    }
  }

  @Composable
  private fun ScreenContent(model: GameScreenViewModel) {
    // collectAsState recomposes this content whenever uiState emits, so a new htmlContent or
    // baseUrl reaches the WebView.
    ScreenContent(state = model.uiState.collectAsState().value)
    observeNavigationEvents(model) { destination ->
      when (destination) {
        is GameScreenDestinations.Close -> {
          finish()
        }

        is GameScreenDestinations.GameOver -> {
          // GameOverActivity is started with the final state before this activity finishes, so
          // Back does not return to the finished game.
          startActivity(
            GameOverActivity.newIntent(this, destination.gameOverState)
          )
          finish()
        }
      }
    }
    // Button presses in error dialogs go back to the view model together with the dialog type and
    // the button pressed.
    observeErrorDialogEvents(model) { type, buttonType ->
      model.onViewEvent(GameScreenUiEvent.DialogButtonClicked(type, buttonType))
    }
    observeLoadingEvents(model)
  }

  /**
   * Pause and resume are forwarded so the view model can react to the game going in and out of the
   * foreground.
   */
  override fun onPause() {
    super.onPause()
    viewModel.onViewEvent(GameScreenUiEvent.OnPause)
  }

  override fun onResume() {
    super.onResume()
    viewModel.onViewEvent(GameScreenUiEvent.OnResume)
  }

  @Composable
  private fun ScreenContent(state: GameScreenState) {
    Box(
      modifier = Modifier
        .fillMaxSize(),
      contentAlignment = Alignment.TopStart
    ) {
      // No WebView is composed until the state carries HTML.
      state.htmlContent?.let { html ->
        ComposeWebView(htmlContent = html, baseUrl = state.baseUrl)
      }

      // This box is declared after the WebView, so the close button is drawn on top of the game.
      Box(
        modifier = Modifier
          .fillMaxSize()
          .padding(22.dp)
      ) {
        CloseButton(
          modifier = Modifier.align(Alignment.TopEnd),
          onClick = { viewModel.onViewEvent(GameScreenUiEvent.GameExit) }
        )
      }
    }
  }
}
