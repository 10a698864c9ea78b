/*
 * Shows an action's progress as a bottom sheet, with a button to scan a QR code and a button to go
 * back. newInstance packs the title, progress, screen and optional card into the fragment
 * arguments, and onCreateView reads them back to seed Compose state. A scan launches QRActivity
 * for a result: a result holding both an updated progress and an action name replaces what is
 * shown, and any other result dismisses the sheet. Back dismisses the sheet and opens
 * ActionsModalDialog for the stored screen. Build the fragment through newInstance, because
 * onCreateView and openActionsModal both require its arguments.
 */
package it.quanolio.shopping.ui.home.check_in.actions.qr_progress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.HorizontalProgressIndicator
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

class QRProgressModalDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * PROGRESS_KEY and SCREEN_KEY are read only from this fragment's own arguments.
         * ACTION_NAME_KEY is used both for the arguments and for the extra that the scanner result
         * handler reads.
         */
        private const val PROGRESS_KEY = "progress_key"
        private const val SCREEN_KEY = "screen_key"
        const val ACTION_NAME_KEY = "action_name_key"
        /**
         * The scanner result handler reads the updated Progress under this key from the returned
         * Intent's extras.
         */
        const val UPDATED_PROGRESS_KEY = "updated_progress_key"
        const val ACTION_CARD_KEY = "action_card_key"

        /**
         * Progress is stored as a Parcelable and ScreenEnum as a Serializable, matching how they
         * are read back. A null actionCard is stored as null, so no information button is shown.
         */
        fun newInstance(
            title: String,
            progress: Progress,
            screen: ScreenEnum,
            actionCard: CardConfig?
        ): QRProgressModalDialog {
            val fragment = QRProgressModalDialog()
            val args = bundleOf(
                PROGRESS_KEY to progress,
                ACTION_NAME_KEY to title,
                SCREEN_KEY to screen,
                ACTION_CARD_KEY to actionCard
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The sheet uses this style, while TopSection and BottomBar draw their own rounded
     * backgrounds.
     */
    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialog
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The !! means a fragment created without a Progress argument throws here. A missing title
        // falls back to an empty string, and a missing card stays null.
        val initialProgress = BundleCompat.getParcelable(requireArguments(), PROGRESS_KEY, Progress::class.java)!!
        val title = requireArguments().getString(ACTION_NAME_KEY, "")
        val passedActionCard = BundleCompat.getParcelable(requireArguments(), ACTION_CARD_KEY, CardConfig::class.java)

        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            // The lifecycle-bound strategy set above disposes this composition with the fragment's
            // view.
            setContent {
                // remember seeds each value once from the arguments. After that, progress and
                // actionName change only through the scanner result, and actionCard never changes.
                val progress = remember { mutableStateOf(initialProgress) }
                val actionName = remember { mutableStateOf(title) }
                val actionCard = remember { mutableStateOf(passedActionCard) }

                // The launcher is registered during composition and is launched by the scan button
                // in BottomBar.
                val scannerActivityLauncher = rememberLauncherForActivityResult(
                    contract =
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    val progressResult = result.data?.let {
                        // result.data is null when the activity returns no Intent, for example a
                        // cancelled scan. In that case both extras resolve to null.
                        IntentCompat.getParcelableExtra(it, UPDATED_PROGRESS_KEY, Progress::class.java)
                    }
                    val actionNameResult = result.data?.getStringExtra(ACTION_NAME_KEY)

                    // Both extras must be present. If a result has a progress but no action name,
                    // the shown state is left untouched and the sheet closes.
                    if (progressResult != null && actionNameResult != null) {
                        // Writing to these states recomposes TopSection with the new title and
                        // progress indicator.
                        progress.value = progressResult
                        actionName.value = actionNameResult
                    } else {
                        dismiss()
                    }
                }

                QuanolioTheme {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TopSection(actionName.value, progress.value, actionCard.value)
                        // The trailing lambda is backButtonAction.
                        BottomBar(scanQrButtonAction = {
                            scannerActivityLauncher.launch(
                                Intent(this@apply.context, QRActivity::class.java)
                            )
                        }) {
                            // Back replaces this sheet with the actions modal. openActionsModal
                            // still reads this fragment's arguments and activity after dismiss is
                            // called.
                            dismiss()
                            openActionsModal()
                        }
                    }
                }
            }
        }
    }

    /**
     * The bar is white and rounded only at the bottom corners, so it joins TopSection, which is
     * rounded only at the top. SpaceBetween puts back at the start and scan at the end.
     */
    @Composable
    private fun BottomBar(scanQrButtonAction: () -> Unit, backButtonAction: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 18.dp,
                        bottomStart = 18.dp,
                    )
                )
                .padding(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LeftIconTextButton(
                onClick = backButtonAction,
                text = stringResource(R.string.back),
                icon = R.drawable.icon_arrow_left
            )
            QuanolioButton(
                QuanolioButtonState.Enabled(
                    stringResource(R.string.scan_qr_code),
                    onClick = scanQrButtonAction
                )
            )
        }
    }

    /**
     * The section stacks the bold title, an optional information button and the horizontal
     * progress indicator, all centred on a light background.
     */
    @Composable
    private fun TopSection(
        title: String,
        progress: Progress,
        actionCard: CardConfig?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.light20),
                    shape = RoundedCornerShape(
                        topStart = 18.dp,
                        topEnd = 18.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .padding(horizontal = 18.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = title,
                color = medium,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(2.dp))


            // The information entry appears only when a card was passed. It opens
            // ExpandableListActivity with a one-item list holding that card.
            if (actionCard != null) {
                LeftIconTextButton(
                    onClick = {
                        ExpandableListActivity.start(
                            startingActivity = context as Activity,
                            titleText = getString(R.string.information),
                            screenEnum = ScreenEnum.ACTIONS_INFO,
                            itemsToShow = listOf(actionCard)
                        )
                    },
                    text = stringResource(R.string.information),
                    icon = R.drawable.info
                )
            }

            // The progress indicator always renders from the current progress state, whether or
            // not the information button is shown.
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalProgressIndicator(progress)
        }
    }

    private fun openActionsModal() {
        // The screen was stored as a Serializable in newInstance. It is cast back to ScreenEnum so
        // the actions modal opens for the same screen.
        val screen = requireArguments().getSerializable(SCREEN_KEY) as ScreenEnum
        val modalDialog = ActionsModalDialog.newInstance(screen)
        // The modal is shown on the hosting activity's support fragment manager, so the activity
        // must be an AppCompatActivity.
        modalDialog.show(
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            modalDialog.tag
        )
    }
}
