/*
 * Hosts the home screen header as Compose content inside a Fragment, backed by a
 * HomeHeaderViewModel resolved through Koin. The public HomeHeader collects the view model's
 * uiState and passes it to a private, state-driven overload that draws the profile or sign-in
 * button, opening hours, logo, shortcut buttons and a dialog. Clicks in that overload are sent
 * back to the view model as HomeHeaderUiEvent values. Navigation events from the view model are
 * turned into activity launches, a parking strategy call or a modal. A finished sign-in comes back
 * through an activity-result launcher and is reported as SignedIn.
 */
package it.quanolio.shopping.ui.home.header

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.dialog.StatefulAlertDialog
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.map.MapActivity
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeHeaderFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first access, so the same instance serves the composables, the
     * result callback and the dialog handler.
     */
    private val viewModel: HomeHeaderViewModel by viewModel()

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, before it can reach STARTED, as the Activity Result API requires.
     */
    private val signInActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onViewEvent(HomeHeaderUiEvent.SignedIn)
            }
        }

    @Composable
    fun HomeHeader(model: HomeHeaderViewModel) {
        // Each new value from uiState recomposes this function, so the private overload always
        // draws the latest HomeHeaderState.
        val uiState = model.uiState.collectAsState()
        HomeHeader(uiState.value) {
            model.onViewEvent(it)
        }
        // Read in the composable body so the string is already resolved when the navigation
        // callback below launches the screen.
        val visitUsString: String = stringResource(id = R.string.visit_us)
        // Each destination maps to exactly one action; VisitUs is the only one that carries data,
        // its items list.
        observeNavigationEvents(model) { screenDestination ->
            when (screenDestination) {

                is HomeHeaderDestinations.VisitUs -> {
                    ExpandableListActivity.start(
                        requireActivity(),
                        visitUsString,
                        AnalyticsEvent.ScreenEnum.VISIT_US,
                        screenDestination.items
                    )
                }

                HomeHeaderDestinations.Map -> {
                    startActivity(Intent(requireContext(), MapActivity::class.java))
                }

                HomeHeaderDestinations.Parking -> {
                    // Parking navigation is delegated to the app-wide strategy instead of a fixed
                    // activity, so the target depends on the configured strategy.
                    AppStrategiesFactory.instance.parkingStrategy
                        .goToParking(requireActivity())
                }

                HomeHeaderDestinations.SignIn -> {
                    // Uses the launcher rather than startActivity so the result returns to the
                    // callback registered above.
                    signInActivityLauncher.launch(
                        AuthActivity.createIntent(
                            requireContext(),
                            AuthScreenType.InContext(AnalyticsEvent.ScreenEnum.HOME)
                        )
                    )
                }

                HomeHeaderDestinations.LoyaltyCard -> {
                    val modal = ActionsModalDialog.newInstance(AnalyticsEvent.ScreenEnum.HOME)
                    // Shown on the activity's fragment manager, not this fragment's child manager,
                    // so the modal is owned by the host activity.
                    modal.show(requireActivity().supportFragmentManager, modal.tag)
                }
            }
        }
    }

    /**
     * Renders sample data with a no-op click lambda, so preview buttons do nothing; state fields
     * not passed here keep their constructor defaults.
     */
    @Preview
    @Composable
    fun HomeHeaderPreview() {
        Row(
            modifier = Modifier.width(300.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HomeHeader(
                HomeHeaderState(
                    profile = HomeHeaderState.ProfileState("Hey Alex", "30 points"),
                    openingHours = HomeHeaderState.OpeningHoursState("08:00 - 19:00"),
                    buttons = listOf(HomeHeaderState.ButtonConfig("Map", HomeHeaderUiEvent.MapClicked)),
                    signInButton = HomeHeaderState.ButtonConfig(
                        stringResource(
                            R.string.sign_in
                        ), HomeHeaderUiEvent.SignInClicked
                    )
                )
            ) { }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment's whole view is a ComposeView, and QuanolioTheme wraps all of the header
        // content.
        return ComposeView(requireContext()).apply {
            setContent {
                QuanolioTheme {
                    HomeHeader(viewModel)
                }
            }
        }
    }

    /**
     * Draws only from the given state and reports clicks through buttonClick, apart from the
     * dialog at the end, which calls the view model directly.
     */
    @Composable
    private fun HomeHeader(
        state: HomeHeaderState,
        buttonClick: (HomeHeaderUiEvent) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null profile means no signed-in user, so the sign-in button takes its place,
                // styled with the points-button colours.
                if (state.profile != null) {
                    ProfileInfo(
                        state.profile,
                        state.homeHeaderConfig,
                        buttonClick
                    )
                } else {
                    QuanolioButton(
                        config = QuanolioButtonState.Enabled(
                            text = state.signInButton.text,
                            textColor = colorResource(
                                id = state.homeHeaderConfig.getPointsButtonConfig.get()
                                    .textColor
                            ),
                            backgroundBrush = state.homeHeaderConfig.getPointsButtonConfig.get().backgroundBrush,
                            onClick = {
                                buttonClick.invoke(state.signInButton.uiEvent)
                            },
                        )
                    )
                }
                // The weighted spacer takes all leftover width, pushing the opening hours to the
                // row's end.
                Spacer(modifier = Modifier.weight(1f, true))
                OpeningHours(
                    state.openingHours,
                    state.homeHeaderConfig,
                    buttonClick
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Set to true during this composition whenever the second row gets a logo or at least
            // one button. With no logo and an empty buttons list it stays false, so the trailing
            // 8dp spacer is dropped.
            var displayGotoButtons = false
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null logoRes skips both the logo and its leading 8dp spacer.
                state.homeHeaderConfig.openingHoursLogoType.logoRes?.let {
                    displayGotoButtons = true
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = "Mall Logo",
                        tint = Color.Unspecified
                    )
                }
                Spacer(modifier = Modifier.weight(1f, true))
                // Each button gets its own 8dp leading gap, so two buttons after the weighted
                // spacer add 16dp of gaps in total.
                state.buttons.forEach { buttonConfig ->
                    displayGotoButtons = true
                    Spacer(modifier = Modifier.width(8.dp))
                    QuanolioButton(
                        config = QuanolioButtonState.Enabled(
                            text = buttonConfig.text,
                            textColor = colorResource(
                                id = state.homeHeaderConfig.infoButtonsConfig.get()
                                    .textColor
                            ),
                            backgroundBrush = state.homeHeaderConfig.infoButtonsConfig.get().backgroundBrush,
                            onClick = { buttonClick.invoke(buttonConfig.uiEvent) }
                        )
                    )
                }
            }
            // Reads the flag after the Row content has run, so it reflects what was actually drawn
            // in this pass.
            if (displayGotoButtons) Spacer(modifier = Modifier.height(8.dp))
        }
        // Placed outside the Column so the dialog does not take part in the header's layout. It
        // sends clicks straight to the fragment's viewModel, even when the preview passes a no-op
        // lambda.
        StatefulAlertDialog<HomeHeaderDialogs>(
            uiState = state.dialogState,
        ) { dialogType, dialogButtonType ->
            viewModel.onViewEvent(HomeHeaderUiEvent.DialogButtonClicked(dialogType, dialogButtonType))
        }
    }
}
