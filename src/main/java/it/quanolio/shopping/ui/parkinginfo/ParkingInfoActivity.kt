/*
 * Shows the guest's parking state in Compose from ParkingInfoViewModel's uiState, and sends button
 * clicks, dialog buttons and refreshes back to it as ParkingInfoUiEvent values. Koin builds the
 * view model with the ParkingInfoStrategy.Strings taken from the intent, so the screen has to be
 * started with an intent from newIntent. A navigation destination either closes the screen or
 * opens CompleteProfileModalDialog for the plate, and when that dialog's fragment is destroyed the
 * activity asks for a refresh. Error dialogs and the loading indicator are driven by the view
 * model through the shared observe helpers.
 */
package it.quanolio.shopping.ui.parkinginfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.IntentCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.parking.ParkingInfo
import it.quanolio.shopping.factory.strategies.parking.ParkingInfoStrategy
import it.quanolio.shopping.ui.composables.appbar.AppBarButtonConfig
import it.quanolio.shopping.ui.composables.appbar.QuanolioTopAppBar
import it.quanolio.shopping.ui.composables.appbar.setContentWithTopAppBar
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.appBarBackground
import it.quanolio.shopping.ui.dialogs.observeErrorDialogEvents
import it.quanolio.shopping.ui.dialogs.observeLoadingEvents
import it.quanolio.shopping.ui.home.check_in.actions.completeprofile.CompleteProfileModalDialog
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.util.L10n
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The guest's parking: time left and price while parked, the registered plate otherwise, and a
 * button to add or change the plate (the license plate profile field).
 */
class ParkingInfoActivity : AppCompatActivity() {

    /**
     * requireNotNull throws on first access to viewModel if the intent lacks the strings extra.
     */
    private val viewModel: ParkingInfoViewModel by viewModel {
        parametersOf(
            requireNotNull(
                IntentCompat.getParcelableExtra(intent, STRINGS_KEY, ParkingInfoStrategy.Strings::class.java)
            )
        )
    }

    companion object {
        private const val STRINGS_KEY = "parking_info_strings"

        /**
         * Builds the intent that carries the strings the view model needs under STRINGS_KEY.
         */
        fun newIntent(context: Context, strings: ParkingInfoStrategy.Strings): Intent =
            Intent(context, ParkingInfoActivity::class.java).putExtra(STRINGS_KEY, strings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app bar's close button finishes the activity directly, without going through the
        // view model.
        setContentWithTopAppBar(
            topAppBar = {
                QuanolioTopAppBar(
                    titleText = L10n(R.string.parking),
                    appBarBackground = appBarBackground,
                    startButtonConfig = AppBarButtonConfig.Shown(Icons.Default.Close) { finish() }
                )
            },
            content = { QuanolioTheme { ScreenContent(viewModel) } }
        )
        // The plate is edited in a dialog over this screen and saved by it, so the info is
        // loaded again once the dialog is gone.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                // Fires for every fragment destroyed in this manager, but only
                // CompleteProfileModalDialog triggers a Refresh. The false argument leaves child
                // fragment managers out. A configuration change that tears the dialog down
                // triggers a refresh as well.
                override fun onFragmentDestroyed(
                    fm: androidx.fragment.app.FragmentManager,
                    f: androidx.fragment.app.Fragment
                ) {
                    if (f is CompleteProfileModalDialog) viewModel.onViewEvent(ParkingInfoUiEvent.Refresh)
                }
            },
            false
        )
    }

    @Composable
    private fun ScreenContent(viewModel: ParkingInfoViewModel) {
        // collectAsState recomposes the screen each time the view model publishes a new state.
        val uiState by viewModel.uiState.collectAsState()

        // Delegates to the stateless overload, which only draws the state and the strategy's
        // strings.
        ScreenContent(uiState, viewModel.strings)
        // Dialog buttons are reported back together with the dialog type, so the view model
        // decides what follows.
        observeErrorDialogEvents(
            viewModel,
            handleDialogEvents = { dialogType, dialogButtonType ->
                viewModel.onViewEvent(ParkingInfoUiEvent.DialogButtonClicked(dialogType, dialogButtonType))
            }
        )
        observeLoadingEvents(viewModel)
        // AddLicensePlate opens the profile-field dialog with the field and screen that the
        // destination carries; the tag names the dialog in the fragment manager.
        observeNavigationEvents(
            viewModel,
            handleDestination = { destination ->
                when (destination) {
                    is ParkingInfoDestinations.Close -> finish()
                    is ParkingInfoDestinations.AddLicensePlate ->
                        CompleteProfileModalDialog.newInstance(destination.dynamicField, destination.screenEnum)
                            .show(supportFragmentManager, "CompleteProfileModalDialog")
                }
            }
        )
    }

    @Composable
    private fun ScreenContent(state: ParkingInfoState, strings: ParkingInfoStrategy.Strings) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Empty text, active info and inactive info each render only when present, so the
            // state alone decides which combination appears.
            state.emptyText?.let { InfoText(it) }
            state.parkingInfo?.active?.let { ActiveParking(it) }
            state.parkingInfo?.inactive?.let { InactiveParking(it, strings) }
            // The button's text comes from the state, and a click only sends ButtonClicked; the
            // view model picks the destination.
            if (state.showButton) {
                Spacer(modifier = Modifier.height(24.dp))
                QuanolioButton(
                    QuanolioButtonState.Enabled(
                        text = state.buttonText,
                        onClick = { viewModel.onViewEvent(ParkingInfoUiEvent.ButtonClicked) }
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    @Composable
    private fun ActiveParking(active: ParkingInfo.Active) {
        // Time left and price are shown as large value blocks with their subtitles, followed by
        // the payment information.
        ValueBlock(active.timeLeft, active.timeLeftSubtitle)
        Spacer(modifier = Modifier.height(16.dp))
        ValueBlock(active.price, active.priceSubtitle)
        Spacer(modifier = Modifier.height(16.dp))
        InfoText(active.paymentInfo)
    }

    @Composable
    private fun InactiveParking(inactive: ParkingInfo.Inactive, strings: ParkingInfoStrategy.Strings) {
        // The title and message come from the strategy's strings through L10n, while the plate
        // comes from ParkingInfo.
        Text(
            L10n(strings.inactiveTitle), color = Color.Black, fontSize = 18.sp,
            fontWeight = FontWeight.Medium, textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        InfoText(L10n(strings.inactiveMessage))
        Spacer(modifier = Modifier.height(16.dp))
        Text(inactive.licensePlate, color = Color.Black, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }

    @Composable
    private fun ValueBlock(value: String, subtitle: String) {
        // Both strings arrive ready to show; no formatting happens here.
        Text(value, color = Color.Black, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = Color.Gray, fontSize = 14.sp)
    }

    @Composable
    private fun InfoText(text: String) {
        Text(text, color = Color.Black, fontSize = 15.sp, textAlign = TextAlign.Center)
    }
}
