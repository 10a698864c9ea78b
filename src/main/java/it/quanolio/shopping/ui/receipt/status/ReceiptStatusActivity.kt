/*
 * Shows the user's scanned receipts as a scrolling list of date, optional shop name and status
 * text, or an illustrated empty state. The launching intent carries a flag that picks a close or
 * back icon for the top bar, and either icon finishes the activity. Pause and resume are forwarded
 * to the view model as UI events. The content collects the view model's state flow and redraws on
 * each new value, while error-dialog, loading and navigation events from the same view model are
 * observed alongside it. Dialog button clicks go back to the view model as events, and the Close
 * destination finishes the screen.
 */
package it.quanolio.shopping.ui.receipt.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.receipt.Receipt
import it.quanolio.shopping.ui.composables.appbar.AppBarButtonConfig
import it.quanolio.shopping.ui.composables.appbar.QuanolioTopAppBar
import it.quanolio.shopping.ui.composables.appbar.setContentWithTopAppBar
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.appBarBackground
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.light
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.dialogs.observeErrorDialogEvents
import it.quanolio.shopping.ui.dialogs.observeLoadingEvents
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.util.L10n
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReceiptStatusActivity : AppCompatActivity() {

    /**
     * Resolved lazily through Koin, so the same instance serves the lifecycle callbacks and the
     * composables.
     */
    private val viewModel: ReceiptStatusViewModel by viewModel()

    companion object {
        private const val SHOW_CLOSE_KEY = "show_close_key"
        // Callers should build the intent here so the extra is stored under the same key that
        // onCreate reads; the flag defaults to false.
        fun newIntent(
            context: Context,
            showCloseButton: Boolean = false
        ): Intent {
            val intent = Intent(context, ReceiptStatusActivity::class.java)
            intent.putExtra(SHOW_CLOSE_KEY, showCloseButton)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the extra gives false, so the top bar shows the back arrow instead of
        // the close icon.
        val showCloseButton = intent.getBooleanExtra(SHOW_CLOSE_KEY, false)

        setContentWithTopAppBar(
            topAppBar = {
                val leadingButton = if (showCloseButton) Icons.Default.Close
                else Icons.Default.ArrowBack

                QuanolioTopAppBar(titleText = L10n(R.string.scanned_receipts),
                    appBarBackground = appBarBackground,
                    startButtonConfig = AppBarButtonConfig.Shown(leadingButton) { finish() }
                )
            },
            content = { QuanolioTheme { ScreenContent(viewModel) } }
        )
    }

    override fun onPause() {
        super.onPause()
        // The view model receives the pause; what it does with it is decided there.
        viewModel.onViewEvent(ReceiptStatusUiEvent.OnPause)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewEvent(ReceiptStatusUiEvent.OnResume)
    }

    @Composable
    private fun ScreenContent(viewModel: ReceiptStatusViewModel) {
        // Each new value emitted by uiState recomposes the screen with the latest state.
        val uiState by viewModel.uiState.collectAsState()

        // Resolves to the overload taking ReceiptStatusState, which only renders and knows nothing
        // of the view model.
        ScreenContent(state = uiState)
        observeErrorDialogEvents(
            viewModel,
            handleDialogEvents = { dialogType, dialogButtonType ->
                viewModel.onViewEvent(
                    ReceiptStatusUiEvent.DialogButtonClicked(dialogType, dialogButtonType)
                )
            }
        )
        observeLoadingEvents(viewModel)
        // Only the Close destination is handled, and it ends the activity just as the top bar
        // button does.
        observeNavigationEvents(
            viewModel,
            handleDestination = { screenDestination ->
                when (screenDestination) {
                    is ReceiptStatusDestinations.Close -> finish()
                }
            }
        )
    }

    @Composable
    private fun ScreenContent(state: ReceiptStatusState) {
        // The empty state depends only on this flag and not on the list size: with showEmptyState
        // false and no receipts, an empty list is drawn.
        if (state.showEmptyState) {
            EmptyState()
        }
        else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // No key is supplied, so rows are identified by their position in the list.
                items(state.receipts) { receipt ->
                    ReceiptRow(receipt = receipt)
                }
            }
        }
    }

    @Composable
    private fun EmptyState() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Together with the 24dp padding, this puts the circle 172dp below the top of the
            // content area.
            Spacer(modifier = Modifier.height(148.dp))
            // The box aligns content to TopStart, but the icon overrides this with its own Center
            // alignment. An 80dp icon in a 160dp circle therefore has a 40dp margin on every side.
            Box(modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(light),
                contentAlignment = Alignment.TopStart)
            {
                Icon(
                    painter = painterResource(id = R.drawable.scan_qr),
                    contentDescription = "Empty state",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(80.dp),
                    tint = mallColors.action)
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = L10n(R.string.scanned_receipts_empty_title),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = L10n(R.string.scanned_receipts_empty_message),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun ReceiptRow(receipt: Receipt) {
        Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
                Text(text = receipt.getDateFormatted(),
                    color = black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium)

                // When the shop is null, both its spacer and its text are skipped, so the status
                // text sits 4dp under the date.
                receipt.shop?.let { shop ->
                    Spacer(Modifier.height(4.dp))
                    Text(text = shop,
                        color = black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold)
                }

                Spacer(Modifier.height(4.dp))
                // The status text takes its colour from the receipt, so accepted and rejected
                // receipts can look different.
                Text(text = receipt.text,
                    color = receipt.statusColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium)
            }
        // The divider sits outside the Column and is drawn after it within the same lazy item.
        // Every row, the last one included, is therefore followed by a divider.
        Divider()
    }

    @Composable
    @Preview
    private fun ReceiptStatusPreview() {
        // The two sample receipts cover the row with a shop and the row without one. Passing false
        // as the second argument makes the list branch render.
        ScreenContent(
            ReceiptStatusState(
                listOf(
                    Receipt(
                        Date(),
                        "shop 1",
                        "text 1",
                        Receipt.Status.ACCEPTED,
                    ),
                    Receipt(
                        Date(),
                        null,
                        "text 2",
                        Receipt.Status.REJECTED,
                    )
                ),
                false
            )
        )
    }
}
