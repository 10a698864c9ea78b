/*
 * Hosts the check-in actions inside a parent dialog: it renders a Compose modal, shows progress
 * and outcomes in a child status panel, and reports every user and system outcome to its presenter
 * by pushing events into uiEvents. The presenter is built from the screen argument and drives the
 * fragment through the view methods, which render content, update the status panel or launch
 * activities. Results from the QR scanner, the document scanner, sign-in and Bluetooth enabling
 * come back through launchers registered as fields; they either emit events or dismiss the parent
 * dialog. The status fragment is added in onAttach under a fixed tag, and the status methods find
 * it by that tag.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsNavigator
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.modal.ViperLocationServicesFragment
import it.quanolio.shopping.ui.home.check_in.actions.modal.compose.ActionsModal
import it.quanolio.shopping.ui.home.check_in.actions.modal.compose.SupportActionsModal
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.QRProgressModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.ui.receipt.ReceiptScannerActivity
import it.quanolio.shopping.ui.receipt.tools.getScanningResultImagePath
import it.quanolio.shopping.ui.receipt.tools.launchGoogleScanner
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.Permission
import it.quanolio.shopping.util.PermissionsDelegate
import it.quanolio.shopping.util.capitalizeFor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.status.LottieAnimationData
import it.quanolio.shopping.util.status.ProcessStatusFragment
import it.quanolio.shopping.util.status.ProcessStatusModel
import it.quanolio.shopping.util.status.StatusButtonData
import it.quanolio.shopping.util.status.StatusPanelData
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.showGoToSignIn
import it.quanolio.shopping.util.widgets.startFragment
import it.quanolio.shopping.util.widgets.transition
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class ActionsModalFragment : ViperLocationServicesFragment<ActionsModalContract.View>(),
    ActionsModalContract.View {

    /**
     * The fragment's only outbound channel: callbacks, launchers and Compose clicks all report by
     * calling onNext here.
     */
    override val uiEvents: PublishSubject<ActionsModalEvents> = PublishSubject.create()

    /**
     * Assigned in onAttach; calling requestPermissions before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionsDelegate: PermissionsDelegate

    /**
     * Read lazily from the arguments set by newInstance; if the fragment was created without
     * newInstance the argument is null and the cast fails on first access.
     */
    private val screen: AnalyticsEvent.ScreenEnum by lazy {
        arguments?.getSerializable(ACTIONS_MODAL_FRAGMENT_SCREEN_KEY) as AnalyticsEvent.ScreenEnum
    }

    /** Built for this fragment's activity; the kept view model gets it again in onViewCreated. */
    private val actionsNavigator by lazy { HorizontalActionsNavigator(requireActivity()) }

    /**
     * parametersOf is used only when Koin first creates the view model, which is why onViewCreated
     * assigns the navigator again.
     */
    private val actionsRowViewModel: HorizontalActionsViewModel by viewModel {
        parametersOf(actionsNavigator)
    }

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment reaches the created state.
     */
    private val scannerActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val updatedProgress = result.data?.let {
                // The extras are read by these string keys, so the activity that returns the
                // result must write them under the same keys.
                IntentCompat.getParcelableExtra(it, "updated_progress_key", Progress::class.java)
            }
            val actionNameKey = result.data?.getStringExtra("action_name_key")
            val actionConfig = result.data?.let {
                IntentCompat.getParcelableExtra(it, "action_card_key", CardConfig::class.java)
            }

            // Dismiss the parent dialog
            (parentFragment as DialogFragment).dismiss()

            // The progress dialog opens only when both the progress and the action name came back;
            // the card config may be null. It is shown on the activity's fragment manager so it
            // outlives the parent dialog dismissed just above.
            if (updatedProgress != null && actionNameKey != null) {
                QRProgressModalDialog.newInstance(
                    actionNameKey,
                    updatedProgress,
                    screen,
                    actionConfig
                )
                    .show(
                        (requireActivity() as AppCompatActivity).supportFragmentManager,
                        "QRProgressModalDialog"
                    )
            }
        }

    /**
     * Dismisses the dialog whether the scan succeeded or was cancelled; the receipt screen opens
     * only on RESULT_OK with a non-null image path.
     */
    private val googleScannerLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // context!! throws if the fragment is no longer attached when the result arrives.
                result.getScanningResultImagePath()?.let { imagePath ->
                    startActivity(ReceiptScannerActivity.newIntent(context!!, imagePath))
                }
            }
            dismissDialog()
        }

    /**
     * A cancelled sign-in emits nothing, so the presenter only hears about a successful sign-in.
     */
    private val signInActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                uiEvents.onNext(ActionsModalEvents.OnSignedIn)
            }
        }

    /**
     * Only a confirmed enable emits PermissionsUpdated; a refusal leaves the presenter's state
     * unchanged.
     */
    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                uiEvents.onNext(ActionsModalEvents.PermissionsUpdated)
            }
        }

    /**
     * Hides the Compose container through the transition helper rather than removing the view.
     */
    override fun hideActions() {
        requireView().findViewById<View>(R.id.composeContainer)
            .transition({ gone() })
    }

    /**
     * Setup happens at attach time so the status panel and permissions delegate exist before any
     * presenter call reaches the view.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val statusPanelFragment = ProcessStatusFragment()
        // The panel sits inside the modal, so its dim overlay is turned off.
        statusPanelFragment.disableDimmedOverlay()

        startFragment(
            R.id.check_in_state_fragment,
            statusPanelFragment,
            CHECK_IN_STATUS_FRAGMENT_TAG
        )

        // Each time the delegate finishes a permission request, the callback emits
        // PermissionsUpdated for the presenter to recheck.
        permissionsDelegate = PermissionsDelegate(this, requireActivity()) {
            uiEvents.onNext(ActionsModalEvents.PermissionsUpdated)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Points a retained view model at the navigator for the current activity.
        actionsRowViewModel.navigator = actionsNavigator
        // Emitted last, after the navigator is in place, so the presenter reacts to a fully set-up
        // view.
        uiEvents.onNext(ActionsModalEvents.OnViewCreated)
    }

    companion object {
        private const val ACTIONS_MODAL_FRAGMENT_SCREEN_KEY = "actions_modal_fragment_screen_key"
        const val CHECK_IN_STATUS_FRAGMENT_TAG = "check_in_status_fragment_action"
        /**
         * Storing the screen in arguments lets it survive recreation, when the lazy screen
         * property is read again.
         */
        fun newInstance(screenEnum: AnalyticsEvent.ScreenEnum) = ActionsModalFragment()
            .apply {
                arguments = bundleOf(ACTIONS_MODAL_FRAGMENT_SCREEN_KEY to screenEnum)
            }
    }

    /**
     * Passes childFragmentManager so the modal's own dialogs are owned by this fragment; every
     * click is forwarded as an event.
     */
    @Composable
    fun newActionsModal(state: ActionsModalState) =
        ActionsModal(
            actionsRowViewModel,
            screen,
            state,
            { event -> uiEvents.onNext(event) },
            childFragmentManager
        )

    /**
     * The title joins the get_points string with the non-counted points plural capitalized for
     * English; the info button emits whatever click event the state supplies.
     */
    @Composable
    fun supportActionsModal(state: ActionsModalState) = SupportActionsModal(
        actionsRowViewModel,
        screen,
        getString(R.string.get_points, Plural.points(pluralType = PluralType.NonCounted()).capitalizeFor("en")),
        state.infoButton.text
    ) { uiEvents.onNext(state.infoButton.clickEvent) }

    /**
     * Looked up by tag on every access; the second cast throws if onAttach has not yet added the
     * panel.
     */
    private val statusFragment: ProcessStatusFragment
        get() =
            childFragmentManager.findFragmentByTag(CHECK_IN_STATUS_FRAGMENT_TAG) as ProcessStatusFragment?
                    as ProcessStatusFragment

    /**
     * Each call replaces the whole composition, so the latest state and loyalty flag fully decide
     * what is shown.
     */
    override fun presentContent(state: ActionsModalState, isSupportLoyalty: Boolean) {
        (requireView().findViewById(R.id.composeContainer) as ComposeView).setContent {
            QuanolioTheme {
                if (isSupportLoyalty) {
                    supportActionsModal(state)
                } else {
                    newActionsModal(state)
                }
            }
        }
    }

    /**
     * The result comes back to enableBluetoothLauncher.
     */
    override fun enableBluetooth() {
        enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    /**
     * The presenter gets the same screen value that the Compose modals receive.
     */
    override fun createPresenter(): ViperPresenter<ActionsModalContract.View> =
        ActionsModalPresenter(screen)

    override fun locationServicesEnabled() {
        uiEvents.onNext(ActionsModalEvents.LocationServicesEnabled)
    }

    override fun requestPermissions(permissions: List<Permission>) {
        permissionsDelegate.startRequestingPermissions(permissions)
    }

    /**
     * The sign-in flow is always opened for the LOYALTY_CARD screen, whatever screen this fragment
     * was created with.
     */
    override fun goToSignIn() {
        showGoToSignIn {
            val signInIntent = AuthActivity.createIntent(
                requireContext(),
                AuthScreenType.InContext(AnalyticsEvent.ScreenEnum.LOYALTY_CARD)
            )
            signInActivityLauncher.launch(signInIntent)
        }
    }

    override fun showCheckInLoading() {
        showStatusLoading()
    }

    /**
     * Shared by both loading variants: a looping tinted spinner, with title null for the
     * short-loading case and without shake or vibration.
     */
    private fun showStatusLoading(text: String? = null) {
        statusFragment.show(
            ProcessStatusModel(
                StatusPanelData(
                    lottieAnimationData = LottieAnimationData(
                        shouldLoop = true,
                        lottieAnimRes = R.raw.spinner,
                        tintColor = R.color.action
                    ),
                    title = text
                ),
                shakeAndVibrateOnShow = false
            )
        )
    }

    override fun showCheckInLongLoading(text: String?) {
        showStatusLoading(text)
    }

    override fun launchGoogleScanner() {
        googleScannerLauncher.launchGoogleScanner(requireActivity())
    }

    /**
     * Plays the celebration animation once, with a fixed heading and the caller's message as its
     * description.
     */
    override fun showCheckInSuccess(successMessage: String) {
        statusFragment.show(
            status = ProcessStatusModel(
                panelData = StatusPanelData(
                    lottieAnimationData = LottieAnimationData(
                        lottieAnimRes = R.raw.point_celebration
                    ),
                    title = getString(R.string.signed_up_title),
                    description = successMessage
                ),
                shakeAndVibrateOnShow = false
            )
        )
    }

    override fun goToScanQR() {
        // context is nullable here, unlike requireContext used elsewhere; the outcome is handled
        // by scannerActivityLauncher.
        val qrActivityIntent = Intent(context, QRActivity::class.java)
        scannerActivityLauncher.launch(qrActivityIntent)
    }

    /**
     * Error panel plays its animation once and shakes and vibrates on show; a scan button is added
     * only when showScanButton is true, and tapping it emits StatusScanQRClick.
     */
    override fun showError(showScanButton: Boolean, message: String) {
        statusFragment.show(
            status = ProcessStatusModel(
                panelData = StatusPanelData(
                    lottieAnimationData = LottieAnimationData(
                        lottieAnimRes = R.raw.check_in_fail,
                        shouldLoop = false
                    ),
                    title = resources.getString(R.string.beacon_not_found_heading),
                    description = message
                ),
                buttonData = if (showScanButton) {
                    listOf(
                        StatusButtonData(
                            getString(R.string.scan_qr_code)
                        ) {
                            uiEvents.onNext(ActionsModalEvents.StatusScanQRClick)
                        }
                    )
                } else {
                    emptyList()
                },
                shakeAndVibrateOnShow = true
            )
        )
    }

    /**
     * Assumes the parent fragment is a DialogFragment; any other parent makes the cast throw.
     */
    override fun dismissDialog() {
        (parentFragment as DialogFragment).dismiss()
    }

    /**
     * The Compose content is set later by presentContent into composeContainer in this layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_actions_modal, container, false)
}
