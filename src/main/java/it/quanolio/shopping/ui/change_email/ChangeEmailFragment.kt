/*
 * An Android fragment that shows the change-email form, turns user actions into UiEvent values on
 * a PublishSubject, and draws each ChangeEmailState it is given. Edits to the email field after
 * its initial value, and focus changes, become ProfileUiEvent values. Button presses in the alert
 * and code-entry dialogs, and onPause/onResume, become ChangeEmailEvents. setState maps each state
 * to the loading dialog, an alert or a code-entry prompt. The dialog delegates are built lazily on
 * first use and need the fragment to be attached to a context.
 */
package it.quanolio.shopping.ui.change_email

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.INumberInputDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.NumberInputDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.NumberInputDialogState
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.more.settings.update.UpdateViperFragment
import it.quanolio.shopping.util.L10n

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.subjects.PublishSubject

import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class ChangeEmailFragment : UpdateViperFragment<ChangeEmailContract.View>(), ChangeEmailContract.View {

    /**
     * A PublishSubject delivers only to observers subscribed when a value is emitted, so anything
     * sent before subscription is lost.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()
    override val layoutId: Int
        get() = R.layout.fragment_change_email
    /**
     * When the custom change-email setting is null, the toolbar title falls back to an empty
     * string.
     */
    override val toolbarTitle: String
        get() = AppStrategiesFactory.getInstance().profileSettings.customChangeEmail?.let { L10n(it.buttonText) } ?: ""

    /**
     * Each access looks the view up again through requireView, so reading this before the view
     * exists or after it is destroyed throws.
     */
    private val emailField: EditText get() = requireView().findViewById(it.quanolio.kold.R.id.edit_text_email)
    private val emailFieldLayout: TextInputLayout get() = requireView().findViewById(R.id.edit_text_layout)
    private val loadingDialog: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(requireContext()) }
    /**
     * Alert callbacks carry no text, so the resulting event keeps the default empty text;
     * context!! throws if the fragment is detached on first use.
     */
    private val alertDialogDelegate: AlertDialogDelegate by lazy {
        AlertDialogDelegate(context!!) { dialogType, dialogButtonType ->
            uiEvents.onNext(ChangeEmailEvents.DialogButtonClicked(dialogType, dialogButtonType))
        }
    }
    /**
     * Unlike the alert delegate, this callback forwards the typed text inside DialogButtonClicked.
     */
    private val numberInputDialogDelegate: INumberInputDialogDelegate by lazy {
        NumberInputDialogDelegate(context!!) { dialogType, dialogButtonType, text ->
            uiEvents.onNext(ChangeEmailEvents.DialogButtonClicked(dialogType, dialogButtonType, text))
        }
    }

    override fun createPresenter(): ViperPresenter<ChangeEmailContract.View> = ChangeEmailPresenter()

    /**
     * Pause and resume are forwarded as events, so listeners on uiEvents can follow the screen's
     * visibility.
     */
    override fun onPause() {
        super.onPause()
        uiEvents.onNext(ChangeEmailEvents.OnPause)
    }
    override fun onResume() {
        super.onResume()
        uiEvents.onNext(ChangeEmailEvents.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because emailField resolves through requireView, which needs
        // the created view.
        setupEmailFieldListeners()
    }

    /**
     * Every branch except Loading dismisses the loading dialog, so once a request finishes the
     * spinner does not stay on screen.
     */
    override fun setState(state: ChangeEmailContract.ChangeEmailState) = when (state) {
        is ChangeEmailContract.ChangeEmailState.InitialError -> {
            hideLoading()
            // Initial and network errors open dialogs with different dialogType values, which is
            // how a later button press tells the two cases apart.
            showInitialError(state.error.getNetworkError())
        }
        is ChangeEmailContract.ChangeEmailState.NetworkError -> {
            hideLoading()
            showFinalError(state.error.getNetworkError())
        }
        ChangeEmailContract.ChangeEmailState.Success -> {
            // The success alert has only an OK button in the negative slot, so its press comes
            // back as DialogButtonClicked with SUCCESS_DIALOG.
            alertDialogDelegate.handleDialogsState(
                AlertDialogState.Shown(
                    dialogType = EmailChangeDialog.SUCCESS_DIALOG,
                    title = getString(R.string.dsc_success_title),
                    message = getString(R.string.dsc_success_message),
                    negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.ok))
                )
            )
            hideLoading()
            Unit
        }
        ChangeEmailContract.ChangeEmailState.Loading -> {
            showLoading()
        }
        is ChangeEmailContract.ChangeEmailState.EnterCode -> {
            hideLoading()
            // The help message includes the target email, and confirm or cancel both return as
            // DialogButtonClicked with CONFIRMATION_DIALOG and the entered text.
            numberInputDialogDelegate.handleDialogsState(
                NumberInputDialogState.Shown(
                    dialogType = EmailChangeDialog.CONFIRMATION_DIALOG,
                    positiveButtonConfig = DialogButtonConfig.Shown(L10n(R.string.confirm)),
                    negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.cancel)),
                    title = L10n(R.string.dsc_verification_code),
                    message = L10n(R.string.dsc_verification_code_help, state.email),
                )
            )
        }
        is ChangeEmailContract.ChangeEmailState.CodeError -> {
            hideLoading()
            // CodeError reopens the same dialog type but prefills the field with prevCode, so the
            // user sees the previous entry instead of an empty field.
            numberInputDialogDelegate.handleDialogsState(
                NumberInputDialogState.Shown(
                    dialogType = EmailChangeDialog.CONFIRMATION_DIALOG,
                    positiveButtonConfig = DialogButtonConfig.Shown(L10n(R.string.confirm)),
                    negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.cancel)),
                    title = L10n(R.string.dsc_verification_code),
                    message = L10n(R.string.dsc_verification_code_help, state.email),
                    inputFieldValue = state.prevCode,
                )
            )
        }
    }

    override fun showValidationError(errorCode: Int) {
        // errorCode is passed to L10n, which here takes a string resource id, and the text stays
        // under the field until clearError sets it to null.
        emailFieldLayout.error = L10n(errorCode)
    }

    override fun clearError() {
        emailFieldLayout.error = null
    }

    override fun clearEmail() {
        // setText notifies text watchers, so clearing the field also sends an Email value-change
        // event with an empty string.
        emailField.setText("")
    }

    /**
     * This matches showInitialError except for dialogType, so a try-again press can be routed
     * differently for each error.
     */
    override fun showFinalError(error: NetworkError) {
        alertDialogDelegate.handleDialogsState(
            AlertDialogState.Shown(
                dialogType = EmailChangeDialog.FINAL_ERROR_DIALOG,
                title = getString(R.string.error_occurred),
                message = error.message,
                positiveButtonConfig = DialogButtonConfig.Shown(L10n(R.string.try_again)),
                negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.ok)),
            )
        )
    }

    override fun showInitialError(error: NetworkError) {
        alertDialogDelegate.handleDialogsState(
            AlertDialogState.Shown(
                dialogType = EmailChangeDialog.INITIAL_ERROR_DIALOG,
                title = getString(R.string.error_occurred),
                message = error.message,
                positiveButtonConfig = DialogButtonConfig.Shown(L10n(R.string.try_again)),
                negativeButtonConfig = DialogButtonConfig.Shown(L10n(R.string.ok)),
            )
        )
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    private fun setupEmailFieldListeners() {
        // skipInitialValue drops the text present at subscription, so only later changes,
        // including ones made by setText, reach uiEvents.
        emailField.textChanges()
            .skipInitialValue()
            .map { ProfileUiEvent.ValueChange.Email(it.toString()) }
            .subscribe(uiEvents)
        // Each focus gain or loss sends the focus flag together with the field's current text.
        emailField.setOnFocusChangeListener { _, hasFocus ->
            uiEvents.onNext(ProfileUiEvent.FocusChange.Email(hasFocus, emailField.text.toString()))
        }
    }

}
