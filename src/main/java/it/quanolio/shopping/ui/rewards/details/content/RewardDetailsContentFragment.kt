/*
 * Renders one reward page from its view model's LiveData and forwards the page's input back to it.
 * The pager calls updateUI with the page's reward; that becomes DataLoaded, the view model builds
 * a state, and showContent draws it. Dialog states go to the progress and alert delegates, and
 * alert button taps return as DialogButtonClicked. Navigation events open sign-in, the pick-up
 * screen or the celebration screen. After an in-context sign-in, the redeem tap is replayed.
 */
package it.quanolio.shopping.ui.rewards.details.content

import android.os.Bundle
import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.IProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.celebration.screen.RedemptionSuccessScreenActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationActivity
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.QuanolioButton
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of the reward pager: the reward's image and texts and the redeem button.
 */
class RewardDetailsContentFragment :
    DetailsContentFragment<RowItem.Reward>(R.layout.fragment_reward_details) {

    /**
     * Scoped to this fragment, so each page of the pager has its own view model and its own
     * reward.
     */
    private val viewModel: RewardDetailsContentViewModel by viewModel()

    /**
     * Lazy, because requireContext only works once the fragment is attached. The first use is in
     * the dialogs observer.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    /**
     * Its button callback feeds alertDialogButtonAction, which turns taps into DialogButtonClicked
     * events.
     */
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        AlertDialogDelegate(requireContext(), this::alertDialogButtonAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so no updates reach a destroyed view. The view from
        // onViewCreated is captured for showContent.
        viewModel.contentLiveData.observe(viewLifecycleOwner) { showContent(view, it) }
        viewModel.dialogsLiveData.observe(viewLifecycleOwner) {
            // Every dialogs state goes to both delegates, each taking its own field, so one state
            // can switch from the progress dialog to an alert in a single update.
            progressDialogDelegate.handleDialogsState(it.loadingDialog)
            alertDialogDelegate.handleDialogsState(it.alertDialog)
        }
        // SignIn goes to the inherited launchSignIn with the reward id and source screen. The
        // result comes back through performSignInAction.
        observeNavigationEvents(viewModel) { destination ->
            when (destination) {
                is RewardDetailsContentDestinations.SignIn ->
                    launchSignIn(destination.selectedObjectId, destination.openedFrom)

                is RewardDetailsContentDestinations.RedemptionConfirmation ->
                    startActivity(RedemptionConfirmationActivity.newIntent(requireContext(), destination.redemption))

                is RewardDetailsContentDestinations.SuccessScreen ->
                    startActivity(RedemptionSuccessScreenActivity.newIntent(requireContext(), destination.message))
            }
        }
        // The click only sends an event. The view model decides what happens, based on its loaded
        // reward and the sign-in state.
        view.findViewById<QuanolioButton>(R.id.reward_redeem_button).setOnClickListener {
            viewModel.onViewEvent(RewardDetailsContentEvent.RedeemButtonClicked)
        }
    }

    /**
     * Looks each view up on every update. A later state fully overwrites the texts and the button.
     */
    private fun showContent(view: View, state: RewardDetailsContentState) {
        view.findViewById<ErrorHandlingImageView>(R.id.reward_image).loadImage(state.imageUrl)
        view.findViewById<TextView>(R.id.reward_name).text = state.titleText
        view.findViewById<TextView>(R.id.reward_info).showIfNotBlank(state.infoText)
        view.findViewById<TextView>(R.id.reward_cost).showIfNotBlank(state.costText)
        view.findViewById<TextView>(R.id.reward_limits).showIfNotBlank(state.limitsText)
        view.findViewById<TextView>(R.id.reward_description).showIfNotBlank(state.descriptionText)
        view.findViewById<TextView>(R.id.reward_warning).showIfNotBlank(state.warningText)
        val button = view.findViewById<QuanolioButton>(R.id.reward_redeem_button)
        // Hidden sets only the visibility. Enabled and Disabled set it back to VISIBLE, so a
        // button hidden by an earlier state reappears.
        when (val buttonState = state.actionButtonState) {
            ActionButtonState.Hidden -> button.visibility = View.GONE
            is ActionButtonState.Enabled -> {
                button.setText(buttonState.text, QuanolioButton.ButtonState.ACTIVE)
                button.configButton(QuanolioButton.ButtonState.ACTIVE)
                button.visibility = View.VISIBLE
            }
            is ActionButtonState.Disabled -> {
                button.setText(buttonState.text, QuanolioButton.ButtonState.INACTIVE)
                button.configButton(QuanolioButton.ButtonState.INACTIVE)
                button.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Example: costText "" when points are off hides the cost row, while any non-blank text shows
     * it again.
     */
    private fun TextView.showIfNotBlank(value: String) {
        text = value
        visibility = if (value.isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The pager's hook. It may deliver a new reward for this page, and the view model then
     * replaces its reward and state.
     */
    override fun updateUI(model: RowItem.Reward) {
        viewModel.onViewEvent(RewardDetailsContentEvent.DataLoaded(model))
    }

    /**
     * Back from the in-context sign-in: the tap on "redeem" goes on.
     */
    override fun performSignInAction() {
        // Replays the tap. The view model now sees a signed-in guest and shows the confirmation
        // dialog.
        viewModel.onViewEvent(RewardDetailsContentEvent.RedeemButtonClicked)
    }

    private fun alertDialogButtonAction(type: DialogType, buttonType: DialogButtonType) {
        viewModel.onViewEvent(RewardDetailsContentEvent.DialogButtonClicked(type, buttonType))
    }
}
