/*
 * Shows the detail screen for one activity row item by turning view-model state into views and
 * sending user actions back as events. The base class passes in the data through updateUI, which
 * forwards it to the view model as a DataLoaded event. The view model answers on three channels:
 * content state fills the views and the action button, dialog state goes to the progress and alert
 * delegates, and navigation events open a browser or start sign-in. Taps on the action button and
 * on dialog buttons go back to the view model in the same way, so this fragment holds no screen
 * logic of its own.
 */
package it.quanolio.shopping.ui.rows.types.activities.details.content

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
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState
import it.quanolio.shopping.util.openUrlInBrowser
import it.quanolio.shopping.util.setHtmlText
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityDetailsContentFragment :
    DetailsContentFragment<RowItem.Activity>(R.layout.fragment_event_details) {

    private val viewModel: ActivityDetailsContentViewModel by viewModel()

    /**
     * Lazy so that requireContext is only called on first use, from a LiveData observer once the
     * view exists, and never while the fragment is still detached.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        // The method reference lets the delegate report which dialog and which button was pressed,
        // and the fragment then forwards that to the view model.
        AlertDialogDelegate(requireContext(), this::alertDialogButtonAction)
    }

    /**
     * Set only in assignViews; reading any of these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageEHIV: ErrorHandlingImageView
    private lateinit var nameTV: TextView
    private lateinit var infoTV: TextView
    private lateinit var limitsTV: TextView
    private lateinit var costTV: TextView
    private lateinit var descriptionTV: TextView
    private lateinit var actionButton: QuanolioButton

    private fun assignViews(view: View) {
        imageEHIV = view.findViewById(R.id.activity_image)
        nameTV = view.findViewById(R.id.activity_name)
        infoTV = view.findViewById(R.id.activity_info)
        limitsTV = view.findViewById(R.id.activity_limits)
        costTV = view.findViewById(R.id.activity_cost)
        descriptionTV = view.findViewById(R.id.activity_description)
        actionButton = view.findViewById(R.id.action_button)
    }

    /**
     * Redraws every view from the given state, so the same state always gives the same screen.
     */
    private fun handleContentState(state: ActivityDetailsContentState) {
        imageEHIV.loadImage(state.image)

        nameTV.setText(state.titleText)
        infoTV.setText(state.timeText)
        limitsTV.setTextAndShowIfNotBlank(state.limitsText)
        costTV.setTextAndShowIfNotBlank(state.costText)
        descriptionTV.setHtmlText(state.descriptionText)

        // Enabled and Disabled differ only in the ButtonState passed to both setText and
        // configButton. Both call show again, so a button hidden by an earlier Hidden state comes
        // back.
        when (val actionBtnState = state.actionButtonState) {
            ActionButtonState.Hidden -> actionButton.gone()

            is ActionButtonState.Enabled -> {
                actionButton.setText(actionBtnState.text, QuanolioButton.ButtonState.ACTIVE)
                actionButton.configButton(QuanolioButton.ButtonState.ACTIVE)
                actionButton.show()
            }

            is ActionButtonState.Disabled -> {
                actionButton.setText(actionBtnState.text, QuanolioButton.ButtonState.INACTIVE)
                actionButton.configButton(QuanolioButton.ButtonState.INACTIVE)
                actionButton.show()
            }
        }
    }

    /**
     * Each delegate gets its own part of the state.
     */
    private fun handleDialogsState(state: ActivityDetailsDialogsState) {
        progressDialogDelegate.handleDialogsState(state.loadingDialog)
        alertDialogDelegate.handleDialogsState(state.alertDialog)
    }

    private fun observeStates() {
        // Bound to viewLifecycleOwner, so observers stop when the view is destroyed and are added
        // again if the view is rebuilt.
        viewModel.contentLiveData.observe(viewLifecycleOwner) { state ->
            handleContentState(state)
        }
        viewModel.dialogsLiveData.observe(viewLifecycleOwner) { dialogsState ->
            handleDialogsState(dialogsState)
        }
        observeNavigationEvents(viewModel) { screenDestination ->
            when (screenDestination) {
                is ActivityDetailsContentDestinations.OpenBrowser ->
                    context?.openUrlInBrowser(screenDestination.url)

                is ActivityDetailsContentDestinations.SignIn ->
                    launchSignIn(
                        screenDestination.selectedObjectId,
                        screenDestination.openedFrom
                    )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeStates, because LiveData that already holds a value sends it to
        // the new observer, and that reaches the lateinit views.
        assignViews(view)
        observeStates()

        actionButton.setOnClickListener {
            viewModel.onViewEvent(ActivityDetailsContentEvent.ActionButtonClicked)
        }
    }

    override fun updateUI(dataObject: RowItem.Activity) {
        viewModel.onViewEvent(ActivityDetailsContentEvent.DataLoaded(dataObject))
    }

    private fun alertDialogButtonAction(type: DialogType, buttonType: DialogButtonType) {
        viewModel.onViewEvent(ActivityDetailsContentEvent.DialogButtonClicked(type, buttonType))
    }

    /**
     * Sends the same event as tapping the action button, so the view model handles this path
     * exactly like a tap.
     */
    override fun performSignInAction() {
        viewModel.onViewEvent(ActivityDetailsContentEvent.ActionButtonClicked)
    }
}
