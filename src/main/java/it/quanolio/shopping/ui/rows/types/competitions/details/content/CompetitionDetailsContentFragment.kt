/*
 * Draws one competition page and forwards what the user does. updateUI, the action button and
 * alert dialog buttons each become a CompetitionDetailsContentEvent passed to the view model. The
 * view model answers through content states, dialog states and navigation destinations, which the
 * fragment renders or acts on. The views are looked up once for each created view, and the
 * observers are tied to the view lifecycle.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details.content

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
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One competition page, drawn from [CompetitionDetailsContentViewModel]'s states.
 */
class CompetitionDetailsContentFragment :
    DetailsContentFragment<RowItem.Competition>(R.layout.fragment_competition_details) {

    /** The module gives each page its own view model (a factory definition). */
    private val viewModel: CompetitionDetailsContentViewModel by viewModel()

    /**
     * Lazy, so requireContext runs only when the first dialog state arrives, after the view
     * exists, and not at construction.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        // Button taps in any alert come back through alertDialogButtonAction as
        // DialogButtonClicked events carrying the dialog type.
        AlertDialogDelegate(requireContext(), this::alertDialogButtonAction)
    }

    /**
     * Set in assignViews; reading any of these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageEHIV: ErrorHandlingImageView
    private lateinit var nameTV: TextView
    private lateinit var expiresTV: TextView
    private lateinit var costTV: TextView
    private lateinit var descriptionTV: TextView
    private lateinit var actionButton: QuanolioButton

    private fun assignViews(view: View) {
        imageEHIV = view.findViewById(R.id.competition_image)
        nameTV = view.findViewById(R.id.competition_name)
        expiresTV = view.findViewById(R.id.competition_expires)
        costTV = view.findViewById(R.id.competition_cost)
        descriptionTV = view.findViewById(R.id.competition_description)
        actionButton = view.findViewById(R.id.action_button)
    }

    /**
     * Every state rewrites every field. The name is set even when blank, expires and cost are
     * hidden when blank, and the description is rendered as HTML.
     */
    private fun handleContentState(state: CompetitionDetailsContentState) {
        imageEHIV.loadImage(state.image)
        nameTV.text = state.titleText
        expiresTV.setTextAndShowIfNotBlank(state.expiresText)
        costTV.setTextAndShowIfNotBlank(state.costText)
        descriptionTV.setHtmlText(state.descriptionText)

        // Hidden removes the button. Enabled and Disabled both show it, with the ACTIVE or
        // INACTIVE look set both on the text and on the button.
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

    private fun observeStates() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed; a
        // recreated view observes again and receives the latest state.
        viewModel.contentLiveData.observe(viewLifecycleOwner) { state -> handleContentState(state) }
        // Each dialog state feeds both delegates, so a single state decides the progress dialog
        // and the alert dialog together.
        viewModel.dialogsLiveData.observe(viewLifecycleOwner) { dialogsState ->
            progressDialogDelegate.handleDialogsState(dialogsState.loadingDialog)
            alertDialogDelegate.handleDialogsState(dialogsState.alertDialog)
        }
        // OpenBrowser does nothing when the fragment has no context. SignIn passes the competition
        // id and origin screen to launchSignIn.
        observeNavigationEvents(viewModel) { screenDestination ->
            when (screenDestination) {
                is CompetitionDetailsContentDestinations.OpenBrowser ->
                    context?.openUrlInBrowser(screenDestination.url)

                is CompetitionDetailsContentDestinations.SignIn ->
                    launchSignIn(screenDestination.selectedObjectId, screenDestination.openedFrom)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be assigned before observers are registered, because handleContentState
        // writes straight into the lateinit views.
        assignViews(view)
        observeStates()
        actionButton.setOnClickListener {
            viewModel.onViewEvent(CompetitionDetailsContentEvent.ActionButtonClicked)
        }
    }

    /**
     * The pager's competition reaches the view model only as a DataLoaded event, which also sets
     * the competition the action button works on.
     */
    override fun updateUI(model: RowItem.Competition) {
        viewModel.onViewEvent(CompetitionDetailsContentEvent.DataLoaded(model))
    }

    private fun alertDialogButtonAction(type: DialogType, buttonType: DialogButtonType) {
        viewModel.onViewEvent(CompetitionDetailsContentEvent.DialogButtonClicked(type, buttonType))
    }

    /**
     * Sends the same event as a button tap, so the view model runs its participated, sign-in and
     * balance checks again from the start.
     */
    override fun performSignInAction() {
        viewModel.onViewEvent(CompetitionDetailsContentEvent.ActionButtonClicked)
    }
}
