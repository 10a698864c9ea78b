/*
 * Shows the details of one game item and lets the user start the game or sign in first. The item
 * arrives as a serialized string in an intent extra and is passed to the Koin-created view model.
 * The view model's `uiState` flow drives the Compose screen. Button taps, dialog clicks,
 * pause/resume and activity results go back to the view model as `GameDetailsUiEvent` values
 * through `onViewEvent`. Navigation events from the view model are turned into launches of the
 * game screen or the auth screen, each through its own result launcher.
 */
package it.quanolio.shopping.ui.rows.types.games.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.media.getMobileOrFallback
import it.quanolio.shopping.ui.composables.appbar.setContentFullScreen
import it.quanolio.shopping.ui.composables.common.CloseButton
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.ErrorHandlingImageComposable
import it.quanolio.shopping.ui.composables.common.ItemCardView
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.common.TextWithLinks
import it.quanolio.shopping.ui.composables.dialog.StatefulAlertDialog
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.replaceNewLineForHtmlTag
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GameDetailsActivity : AppCompatActivity() {

  companion object {
    /**
     * Intent extra key: `createIntent` writes the serialized item under it, and the view model's
     * parameter lambda reads it back.
     */
    private const val SERIALIZED_ITEM = "serialized_item"

    fun createIntent(
      context: Context,
      itemSerialized: String,
    ) = Intent(context, GameDetailsActivity::class.java).apply {
      putExtra(SERIALIZED_ITEM, itemSerialized)
    }
  }

  private val viewModel by viewModel<GameDetailsViewModel> {
    // The lambda runs on first access of `viewModel`, after the intent is set. If the extra is
    // absent, `getStringExtra` yields null and null is passed as the parameter.
    parametersOf(intent.getStringExtra(SERIALIZED_ITEM))
  }

  /**
   * Builds a state by hand so the state-based `ScreenContent` renders without a view model. Fields
   * that are not passed take their declared defaults.
   */
  @Preview
  @Composable
  private fun GameDetailsPreview() {
    val image = Media.placeholder()
    val rewardCards = listOf(
      RowRewardCardConfig.getTestData(0),
      RowRewardCardConfig.getTestData(1, "two rows title aaa bbb ccc", null),
      RowRewardCardConfig.getTestData(2),
      RowRewardCardConfig.getTestData(3),
    )
    ScreenContent(
      GameDetailsState(
        image = image,
        titleText = "Spin the wheel",
        expiresText = "Expires on September 30, 2022",
        descriptionText = "Spin the wheel and win a selection of rewards.",
        rewardCards = rewardCards,
        buttonText = "button",
        showButton = true,
        costText = "30 points",
      ),
    )
  }

  @Composable
  private fun ScreenContent(model: GameDetailsViewModel) {
    // `collectAsState` subscribes to the flow, so every new state emitted by the view model
    // recomposes the screen with the current value.
    val state = model.uiState.collectAsState().value
    ScreenContent(state)
  }

  @Composable
  fun RewardList(rewards: List<RowRewardCardConfig>) {
    LazyRow(
      modifier = Modifier.fillMaxWidth().wrapContentHeight(),
      contentPadding = PaddingValues(horizontal = 16.dp),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
      // Keying by id keeps each card's identity when the list changes. Ids must be unique within
      // the list, because `LazyRow` rejects duplicate keys.
      items(rewards, key = { it.id }) { config ->
        val modifier = Modifier.width(140.dp)
        ItemCardView(
          modifier = modifier, // The modifier to apply to this layout.
          rowItemCardConfig = config, // The object instance to show
        )
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentFullScreen(false) {
      QuanolioTheme {
        ScreenContent(viewModel)
      }
    }

    // Both launchers are registered here in `onCreate`, because `registerForActivityResult` must
    // be called before the activity is started. They differ only in how their result is reported.
    val gameScreenActivityLauncher = activityLauncher(isSignIn = false)
    val signInActivityLauncher = activityLauncher(isSignIn = true)

    // Destinations other than `OpenGame` and `SignIn` fall into the empty `else` branch and are
    // ignored.
    observeNavigationEvents(viewModel) { screenDestination ->
      when (screenDestination) {
        is GameDetailsDestinations.OpenGame -> {
          val intent = GameScreenActivity.createIntent( this, screenDestination.serializedItem)
          gameScreenActivityLauncher.launch(intent)
        }
        GameDetailsDestinations.SignIn -> {
          val intent =
            AuthActivity.createIntent(this, AuthScreenType.InContext(AnalyticsEvent.ScreenEnum.GAME))
          signInActivityLauncher.launch(intent)
        }
        else -> {
        }
      }
    }
  }

  /**
   * Pause and resume are forwarded to the view model as UI events rather than handled here.
   */
  override fun onPause() {
    super.onPause()
    viewModel.onViewEvent(GameDetailsUiEvent.OnPause)
  }

  override fun onResume() {
    super.onResume()
    viewModel.onViewEvent(GameDetailsUiEvent.OnResume)
  }

  @Composable
  private fun ScreenContent(state: GameDetailsState) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White)
        .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Converting the width to float before dividing avoids integer division. For example, 1080
      // by 608 gives about 1.78 instead of 1.
      ErrorHandlingImageComposable(
        modifier = Modifier
          .fillMaxWidth(),
        url = state.image.urls.getMobileOrFallback(),
        imageRatio = state.image.width.toFloat() / state.image.height,
      )

      Spacer(Modifier.height(16.dp))

      Text(
        text = state.titleText,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = black,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )

      Spacer(Modifier.height(8.dp))

      Text(
        text = state.expiresText,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = medium,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
      )

      // The cost line and its spacer are left out entirely when `costText` is null.
      if (state.costText != null) {
        Spacer(Modifier.height(8.dp))

        Text(
          text = state.costText,
          modifier = Modifier.padding(horizontal = 16.dp),
          color = black,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )
      }

      Spacer(Modifier.height(16.dp))

      TextWithLinks(
        text = state.descriptionText.replaceNewLineForHtmlTag(),
        fontSize = 15.sp,
        color = black,
        fontWeight = FontWeight.Normal,
        modifier = Modifier.padding(horizontal = 16.dp),
      )

      // The reward row and its 24dp spacers appear only when the list is non-null. An empty list
      // still shows both spacers around an empty row.
      state.rewardCards?.let { rewardCards ->
        Spacer(Modifier.height(24.dp))

        RewardList(rewardCards)

        Spacer(Modifier.height(24.dp))
      }

      // Takes up the leftover height so the text after it sits towards the bottom of the column.
      Spacer(modifier = Modifier.weight(1f))

      // The bottom gap is 32dp below the cannot-redeem text, or 64dp when there is no such text.
      if (state.cantRedeemText != null) {
        Text(
          text = state.cantRedeemText,
          modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(horizontal = 16.dp),
          color = medium,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )

        Spacer(Modifier.height(32.dp))
      } else {
        Spacer(Modifier.height(64.dp))
      }
    }

    // Emitted after the column and inset by 22dp. It places the close button at the top end and
    // the action button at the bottom centre.
    Box(
      modifier = Modifier.fillMaxSize().padding(22.dp),
    ) {
      // Closes the activity directly, without sending any event to the view model.
      CloseButton(
        modifier = Modifier.align(Alignment.TopEnd),
        onClick = {
          finish()
        },
      )

      Box(
        modifier = Modifier.align(Alignment.BottomCenter),
      ) {
        // The button appears only when `showButton` is set. Tapping it only reports
        // `OpenGameClicked`, and any navigation comes back later as a destination event.
        if (state.showButton) {
          QuanolioButton(
            config = QuanolioButtonState.Enabled(state.buttonText) {
              viewModel.onViewEvent(GameDetailsUiEvent.OpenGameClicked)
            },
            Modifier.fillMaxWidth(),
          )
        }
      }
    }

    // Renders whatever `dialogState` holds and reports each click with both the dialog type and
    // the button type, so the view model can tell the dialogs apart.
    StatefulAlertDialog(state.dialogState) { dialogType, dialogButtonType ->
      viewModel.onViewEvent(GameDetailsUiEvent.DialogButtonClicked(dialogType, dialogButtonType))
    }
  }

  /**
   * Each call registers a new `StartActivityForResult` launcher. The result is always turned into
   * an `OnActivityResult` event, with true only for a successful sign-in.
   */
  private fun activityLauncher(isSignIn: Boolean): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (isSignIn && (result.resultCode == Activity.RESULT_OK)) {
        viewModel.onViewEvent(GameDetailsUiEvent.OnActivityResult(true))
      } else {
        viewModel.onViewEvent(GameDetailsUiEvent.OnActivityResult(false))
      }
    }
  }
}
