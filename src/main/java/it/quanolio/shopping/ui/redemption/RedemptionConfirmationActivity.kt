/*
 * Shows a redeemed reward as a full-screen ticket. The ticket has a header image and a white body
 * with the title, an optional payment message and either a text code or a tappable code image. A
 * coloured bottom bar shows a countdown or a redeemed label under a moving highlight. The activity
 * reads a config from its intent extra, gives it to a Koin-created view model, and collects three
 * of the model's flows: content, timer and roll. Timer and roll reach the layout as lambdas that
 * return State, so only the code that reads them recomposes. Clicks become view events on the
 * model, and the model's navigation events either finish the screen or open the success screen and
 * then finish.
 */
package it.quanolio.shopping.ui.redemption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight.Companion.W400
import androidx.compose.ui.text.font.FontWeight.Companion.W700
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.core.content.IntentCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.ui.celebration.screen.RedemptionSuccessScreenActivity
import it.quanolio.shopping.ui.composables.drawOverlay
import it.quanolio.shopping.ui.composables.appbar.setContentFullScreen
import it.quanolio.shopping.ui.composables.common.CloseButton
import it.quanolio.shopping.ui.composables.common.DashedLine
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.ErrorHandlingImageComposable
import it.quanolio.shopping.ui.composables.shape.ConcaveCornerRectangleShape
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.light
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.composables.theme.white
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import kotlin.math.abs
import kotlin.math.max
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Started through newIntent in the companion, which writes the same extra that the view model
 * factory below reads back.
 */
class RedemptionConfirmationActivity : ComponentActivity() {

    /**
     * The config is read from the intent only when the view model is first resolved. IntentCompat
     * gives the typed parcelable lookup on every API level, and a missing extra yields null as the
     * parameter.
     */
    private val viewModel by viewModel<RedemptionConfirmationViewModel> {
        parametersOf(
            IntentCompat.getParcelableExtra(
                this@RedemptionConfirmationActivity.intent,
                REDEMPTION_KEY,
                RedemptionConfirmationConfig::class.java
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and off non-secure
        // displays, so the shown code and barcode cannot be captured that way.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // Insets are not applied, so the backdrop image runs edge to edge behind the system bars.
        setContentFullScreen(applyWindowInsets = false) {

            // Both fast-changing states are collected once here and passed down as providers.
            // Their values are read only deep inside the ticket, so each tick recomposes or
            // redraws just those readers instead of this whole tree.
            val counterState = viewModel.timerState.collectAsState()
            val rollState = viewModel.rollState.collectAsState()

            QuanolioTheme {
                ScreenContent(viewModel, { counterState }, { rollState })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The analytics view span is bounded by onStart and onStop, so it starts again each time
        // the activity returns to the foreground.
        Events.startView(AnalyticsEvent.ScreenEnum.REDEMPTION_CONFIRMATION)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(AnalyticsEvent.ScreenEnum.REDEMPTION_CONFIRMATION)
    }

    /**
     * Connects the view model to the stateless overload below: it collects the content state, maps
     * the two clicks to view events and reacts to navigation events.
     */
    @Composable
    private fun ScreenContent(
        model: RedemptionConfirmationViewModel,
        counterStateProvider: () -> State<RedemptionTimerState>,
        rollStateProvider: () -> State<Double>,
    ) {
        val state = model.redemptionState.collectAsState()

        ScreenContent(
            state.value,
            onCloseClick = {
                model.onViewEvent(RedemptionConfirmationEvent.CloseClicked)
            },
            onActionClick = {
                model.onViewEvent(RedemptionConfirmationEvent.PickedUpRewardClicked)
            },
            timerStateProvider = counterStateProvider,
            rollStateProvider = rollStateProvider
        )

        observeNavigationEvents(model) {
            when (it) {
                is RedemptionConfirmationDestinations.Close -> finish()
                is RedemptionConfirmationDestinations.SuccessScreen -> {
                    // The success screen receives the message carried by the destination.
                    // Finishing afterwards removes this ticket from the back stack, so Back does
                    // not return to it.
                    val intent = RedemptionSuccessScreenActivity.newIntent(this, it.redemptionMessage)
                    startActivity(intent)
                    finish()
                }
            }.exhaustive
        }
    }

    @Preview
    @Composable
    private fun RedemptionActivityPreview() {
        // Fixed sample state with both buttons hidden, so the preview shows only the ticket and
        // the backdrop; the timer and roll are constant State objects.
        ScreenContent(
            state = RedemptionContentState(
                id = 123,
                isActive = true,
                showTimer = true,
                actionButtonText = "Button",
                showCloseButton = false,
                showActionButton = false,
                title = "Merchandise cats",
                imageUrl = "https://upload.wikimedia.org/wikipedia/commons/7/7d/150gizmocat.jpg",
                imageRatio = 1.5f,
                code = "1Q34RT",
                codeImageUrl = "https://upload.wikimedia.org/wikipedia/commons/thumb/2/26/Barcode_EAN8.svg/640px-Barcode_EAN8.svg.png",
                codeImageRatio = 1.6710182f,
                switchPaySuccessMessage = null,
            ),
            timerStateProvider = {
                object : State<RedemptionTimerState> {
                    override val value: RedemptionTimerState = RedemptionTimerState.previewState()
                }
            },
            rollStateProvider = {
                object : State<Double> {
                    override val value: Double = 0.0
                }
            },
        )
    }

    /**
     * Draws four layers: the optional code dialog, the scrolling column with the ticket and action
     * button, the optional close button, and the full-screen backdrop image.
     */
    @Composable
    private fun ScreenContent(
        state: RedemptionContentState,
        onCloseClick: () -> Unit = {},
        onActionClick: () -> Unit = {},
        timerStateProvider: () -> State<RedemptionTimerState>,
        rollStateProvider: () -> State<Double>,
    ) {

        // The dialog needs the flag and both a non-null URL and ratio. It also disappears as soon
        // as the timer becomes inactive, even while the flag is still set.
        if (state.showImageCodeDialog && state.codeImageUrl != null && state.codeImageRatio != null &&
            timerStateProvider().value.isActive
        ) {
            // Smart casts let the two nullable fields pass as non-null here, because they are
            // stable vals checked just above.
            ImageDialog(state.codeImageUrl, state.codeImageRatio)
        }

        // reverseScrolling = true starts the scroll at the bottom end. When the content is taller
        // than the screen, the action button and the bar are visible first.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(white.copy(0.5f))
                .verticalScroll(rememberScrollState(), reverseScrolling = true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.weight(1.0f))

            RedemptionContent(
                modifier = Modifier.padding(horizontal = 16.dp),
                state = state,
                timerStateProvider = timerStateProvider,
                rollStateProvider = rollStateProvider,
            )

            Spacer(modifier = Modifier.weight(1.0f))

            // The button and its 24dp spacers above and below animate in and out together when
            // showActionButton changes.
            AnimatedVisibility(visible = state.showActionButton) {
                Column {
                    Spacer(modifier = Modifier.height(24.dp))
                    QuanolioButton(
                        config = QuanolioButtonState.Enabled(
                            state.actionButtonText,
                            mallColors.action,
                            SolidColor(white),
                            onActionClick,
                        )
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }


        // The box only supplies a 22dp inset from the screen edges. align(TopEnd) on the button
        // overrides the box's TopStart alignment.
        if (state.showCloseButton) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                CloseButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = onCloseClick
                )
            }
        }

        // Leave underneath the other components
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(-5.0f),
            contentAlignment = Alignment.TopStart
        ) {
            // Uses the same imageUrl as the ticket header, stretched over the whole screen. The
            // column's half-transparent white background is drawn over it because of the negative
            // zIndex.
            ErrorHandlingImageComposable(
                modifier = Modifier.fillMaxSize(),
                url = state.imageUrl,
                failAspectRatio = 0.4f,
                fixWith = true,
            )
        }

    }

    /**
     * Builds the ticket from three stacked pieces. The header has rounded top corners and concave
     * bottom corners, the body has concave top corners so the two notches meet as cut-outs, and
     * the bar has rounded bottom corners. When the redemption is not active, drawOverlay(true) is
     * applied to the header and the body but not the bar.
     */
    @Composable
    private fun RedemptionContent(
        modifier: Modifier = Modifier,
        state: RedemptionContentState,
        timerStateProvider: () -> State<RedemptionTimerState>,
        rollStateProvider: () -> State<Double>,
    ) {

        Column (
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The two clips apply in turn, so the visible area is where the rounded top shape and
            // the concave bottom shape overlap.
            ErrorHandlingImageComposable(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                    .clip(
                        ConcaveCornerRectangleShape(
                            bottomStart = 16.dp,
                            bottomEnd = 16.dp
                        )
                    )
                    .drawOverlay(state.isActive.not()),
                url = state.imageUrl,
                failAspectRatio = state.imageRatio,
            )
            Column(
                modifier = Modifier
                    .clip(
                        ConcaveCornerRectangleShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )
                    )
                    .background(Color.White)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .drawOverlay(state.isActive.not()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The dashed line sits on the seam between the header and body notches.
                DashedLine(
                    dashLength = 6.dp,
                    height = 2.dp,
                    color = light
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .padding(horizontal = 20.dp),
                    text = state.title,
                    color = black,
                    fontSize = 20.sp,
                    fontWeight = W700,
                    overflow = TextOverflow.Ellipsis,
                )
                // The payment message appears only when it is non-null, with 8dp of space above it
                // and 16dp below.
                state.switchPaySuccessMessage?.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = it,
                        color = black,
                        fontSize = 15.sp,
                        fontWeight = W400,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // A text code takes precedence: when both a code and a code image exist, only the
                // text is shown. When neither exists, a 16dp spacer keeps some height under the
                // title.
                if (state.code != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = state.code,
                        color = black,
                        fontSize = 36.sp,
                        fontWeight = W700,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                } else if (state.codeImageUrl != null) {
                    ErrorHandlingImageComposable(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The tap checks the live timer value from the view model, so once
                                // the timer is inactive it does nothing. The dialog itself is
                                // drawn by ScreenContent from state.showImageCodeDialog.
                                if (viewModel.timerState.value.isActive) {
                                    viewModel.showDialog()
                                }
                            },
                        url = state.codeImageUrl,
                        failAspectRatio = state.codeImageRatio?.let { max(it, 15f / 8) } ?: (15f / 8),
                    )
                } else {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // These defaults apply when showTimer is false: the redeemed label on the action
            // colour.
            var text: String = getString(R.string.redeemed)
            var barColor = mallColors.action

            // With the timer shown, the label becomes the formatted counter, and the bar switches
            // to the medium colour once the timer is no longer active.
            if (state.showTimer) {
                val timerState = timerStateProvider()
                // derivedStateOf makes readers update only when the formatted string changes, not
                // on every change to the timer state. The remember has no keys, which is fine
                // because the State object returned by collectAsState is the same object each
                // time.
                val timerText by remember {
                    derivedStateOf { timerState.value.timerSecondsCount.secondsToCounterText() }
                }
                text = timerText
                if (!timerState.value.isActive) {
                    barColor = medium
                }
            }

            // rollRatio is a delegate, so it is read only where it is used: inside graphicsLayer,
            // in the draw phase. Roll updates therefore redraw the layer without recomposing the
            // ticket.
            val rollRatio by remember { derivedStateOf {  rollStateProvider().value } }

            BoxWithConstraints(
                modifier = Modifier
                    .clip(RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
                    .background(barColor)
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .graphicsLayer {
                            // The shift is the roll value times the bar width in pixels. For
                            // example, 0.5 on a 1000px bar moves the highlight 500px right; at 0
                            // it covers the bar exactly. The bar's clip hides whatever slides
                            // outside it.
                            translationX = (rollRatio * maxWidth.roundToPx()).toFloat()
                        }
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.White.copy(alpha = 0.45f),
                                    Color.Transparent
                                )
                            )
                        )
                )
                // maxLines = 1 keeps the bar at its fixed 56dp height; longer text is cut off with
                // an ellipsis.
                Text(
                    text = text,
                    color = white,
                    fontSize = 20.sp,
                    fontWeight = W700,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Formats the absolute value with DateUtils.formatElapsedTime and prefixes a minus sign when
     * the count is negative. For example, 75 gives "01:15", -75 gives "-01:15" and 3725 gives
     * "1:02:05".
     */
    private fun Int.secondsToCounterText(): String {
        val time = DateUtils.formatElapsedTime(abs(this).toLong())
        return if (this < 0) {
            "-$time"
        } else {
            time
        }
    }

    /**
     * Turning off usePlatformDefaultWidth lets the code image span the full screen width.
     * Dismissing only asks the view model to hide the dialog; the dialog closes once
     * state.showImageCodeDialog turns false in ScreenContent.
     */
    @Composable
    fun ImageDialog(url: String, aspectRatio: Float) {
        Dialog(
            onDismissRequest = { viewModel.hideDialog() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            ErrorHandlingImageComposable(
                modifier = Modifier.fillMaxWidth(),
                url = url,
                failAspectRatio = aspectRatio,
            )

        }
    }

    companion object {

        /**
         * The key is shared by newIntent, which writes the extra, and by the view model factory,
         * which reads it back with the same type.
         */
        private const val REDEMPTION_KEY = "redemption"

        /**
         * The RedemptionActive is turned into a parcelable RedemptionConfirmationConfig before it
         * is stored, which is the type the factory above expects under this key.
         */
        fun newIntent(context: Context, redemption: RedemptionActive) =
            Intent(context, RedemptionConfirmationActivity::class.java).apply {
                putExtra(REDEMPTION_KEY, RedemptionConfirmationConfig.fromRedemption(redemption))
            }
    }
}
