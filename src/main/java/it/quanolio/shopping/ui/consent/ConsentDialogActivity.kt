/*
 * Shows a scrollable consent screen built with Compose from a ConsentDialogInfo carried in the
 * launching Intent, and reports the user's choice back as an activity result. The activity reads
 * the parcelable extra and hands it to ConsentDialogViewModel as a Koin parameter. The UI draws
 * the view model's uiState and sends toggle, accept, cancel and link clicks back to it. Navigation
 * events from the view model then open a browser, or set RESULT_OK or RESULT_CANCELED and close
 * the screen. Callers should build the Intent with newInstance so the extra is stored under the
 * key the view model lookup reads.
 */
package it.quanolio.shopping.ui.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.IntentCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.util.openUrlInBrowser
import it.quanolio.shopping.util.replacePointPlaceholders
import it.quanolio.shopping.util.replaceNewLineForHtmlTag
import it.quanolio.shopping.util.setHtmlText
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ConsentDialogActivity : ComponentActivity() {

    internal val viewModel: ConsentDialogViewModel by viewModel {
        // The lambda runs lazily on first access to viewModel, when intent is already set. The
        // extra is read as a plain Parcelable under INFO_KEY, and a missing intent or extra passes
        // null as the parameter.
        parametersOf(intent?.let { IntentCompat.getParcelableExtra(it, INFO_KEY, Parcelable::class.java) })
    }

    /**
     * Draws, top to bottom, the title, the HTML body, the toggles with dividers, the accept
     * button, one button per URL entry and the cancel link.
     */
    @Composable
    fun ConsentDialogContent(consentDialogState: ConsentDialogState) {
        val info = consentDialogState.consentDialogInfo
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 16.dp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifiers are immutable, so chaining extra padding onto this shared value for one
            // child does not change it for the others.
            val horizontalPadding = Modifier.padding(horizontal = 16.dp)
            Text(
                info.title, modifier = horizontalPadding
                    .padding(bottom = 8.dp), color = Color.Black,
                fontSize = 18.sp, fontWeight = FontWeight.Medium
            )
            // The body first has its newlines turned into HTML line tags and then goes through
            // replacePointPlaceholders before the TextView parses it as HTML.
            HtmlText(
                modifier = horizontalPadding
                    .padding(bottom = 16.dp), text = info.text
                    .replaceNewLineForHtmlTag()
                    .replacePointPlaceholders
            )
            // Only the first toggle gets a divider above it, and Toggle draws its own divider
            // below, so three toggles produce four dividers with no doubled lines.
            info.toggles.forEachIndexed { index, toggle ->
                if (index == 0) Divider()
                Toggle(
                    toggle = toggle,
                    index = index,
                    onCheckedChanged = { clickedToggle,
                                         clickedToggleIndex,
                                         isCheckedByUser ->
                        viewModel.onToggleSwitched(
                            clickedToggle,
                            clickedToggleIndex,
                            isCheckedByUser
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The enabled flag comes from uiState, so the button switches between its enabled and
            // disabled forms when the view model changes acceptButtonActive, for example after a
            // toggle changes.
            AcceptButton(
                buttonText = info.acceptButton,
                isEnabled = consentDialogState.acceptButtonActive,
                modifier = horizontalPadding
            )
            info.urlButtons.forEach { urlButton ->
                UrlButton(
                    button = urlButton,
                    modifier = horizontalPadding
                )
            }
            CancelButton(info, horizontalPadding)
        }
    }

    /**
     * A click sends both the label and the URL to the view model, and the browser opens only when
     * the view model emits a BrowserDestination.
     */
    @Composable
    private fun UrlButton(
        button: ConsentDialogInfo.URLButton,
        modifier: Modifier
    ) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            QuanolioButton(
                QuanolioButtonState.Enabled(
                    text = button.text,
                    textColor = Color.White,
                    backgroundBrush = SolidColor(mallColors.action),
                    onClick = { viewModel.openUrl(button.text, button.url) }),
                modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

    @Composable
    fun HtmlText(modifier: Modifier, text: String) {
        // The factory builds the TextView when the view is first created, and the HTML text, black
        // colour and 15sp size are applied there.
        AndroidView(
            modifier = modifier,
            factory = { context ->
                TextView(context).apply {
                    setHtmlText(text)
                    setTextColor(resources.getColor(R.color.black))
                    setTextSize(15f)
                }
            }
        )
    }

    @Composable
    private fun Toggle(
        toggle: ConsentDialogInfo.Toggle,
        index: Int,
        onCheckedChanged: (
            ConsentDialogInfo.Toggle, Int, Boolean
        ) -> Unit = { _, _, _ -> }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The switch keeps its own remembered state, seeded from toggle.turnedOn, instead of
            // reading it from uiState. The view model is only notified of changes.
            var checkboxValue by remember { mutableStateOf(toggle.turnedOn) }
            // The local value is flipped while the requested value `it` is forwarded with the
            // toggle and its index, so the view model learns the position and the new state of the
            // change.
            Switch(
                checked = checkboxValue, onCheckedChange = {
                    checkboxValue = !checkboxValue
                    onCheckedChanged(toggle, index, it)
                }, modifier = Modifier
                    .padding(start = 16.dp, end = 12.dp)
                    .wrapContentHeight(), colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = mallColors.state,
                    checkedTrackAlpha = 1f
                )
            )
            Text(
                toggle.text, modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = 8.dp)
                    .padding(end = 12.dp), color = Color.Black,
                fontSize = 15.sp, fontWeight = FontWeight.Normal
            )
        }
        Divider()
    }

    @Composable
    private fun Divider() {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .border(1.dp, Color(234, 238, 241), RectangleShape)
        )
    }

    @Composable
    private fun CancelButton(
        info: ConsentDialogInfo,
        modifier: Modifier
    ) {
        // The click target is the whole full-width box, not just the label text.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clickable { viewModel.cancelClicked() }, contentAlignment = Alignment.Center
        ) {
            Text(
                text = info.cancelButton,
                modifier = Modifier.padding(vertical = 8.dp),
                color = mallColors.action,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    @Composable
    private fun AcceptButton(
        buttonText: String,
        isEnabled: Boolean,
        modifier: Modifier
    ) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // The disabled form has no click handler, so acceptClicked cannot reach the view model
            // until uiState marks the button active.
            if (isEnabled) {
                QuanolioButton(
                    QuanolioButtonState.Enabled(
                        text = buttonText,
                        onClick = { viewModel.acceptClicked() }),
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                QuanolioButton(
                    config = QuanolioButtonState.Disabled(text = buttonText),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val systemUiController = rememberSystemUiController()
            // SideEffect runs after each successful composition and sets a transparent status bar
            // with dark icons, so they stay readable on the light content.
            SideEffect { systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true) }
            QuanolioTheme {
                // collectAsState subscribes to the view model's state flow, and each new state
                // recomposes the dialog with the current toggles and accept state.
                ConsentDialogContent(consentDialogState = viewModel.uiState.collectAsState().value)
                listenForNavigationEvents()
            }
        }
    }

    /**
     * Turns each destination from the view model into an action. A browser event leaves the dialog
     * open, while cancel and accept record a result for the caller and close the activity.
     */
    internal fun listenForNavigationEvents() {
        observeNavigationEvents(viewModel) { destination ->
            when (destination) {
                is ConsentDialogDestinations.BrowserDestination -> openUrlInBrowser(destination.url)
                ConsentDialogDestinations.CancelDestination -> {
                    // The result is set before finish so the launching screen receives it when
                    // this activity closes.
                    setResult(RESULT_CANCELED)
                    finish()
                }
                ConsentDialogDestinations.AcceptDestination -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {

        /**
         * The same key is written by newInstance and read by the view model factory, so the two
         * must match.
         */
        private const val INFO_KEY = "INFO_KEY"

        /**
         * A null info still stores the key with no value, so the view model receives null.
         */
        fun newInstance(info: ConsentDialogInfo?, context: Context): Intent {
            return Intent(context, ConsentDialogActivity::class.java).apply {
                putExtra(INFO_KEY, info)
            }
        }


    }

}
