/*
 * Runs a two-step email change: the user types a new address, attemptUpdate asks the server to
 * send a code to it, and attemptEmailChangeConfirmation sends the address with that code and saves
 * the returned guest. Each request emits Loading first, then one success or error state, which the
 * view renders on the main thread while the request runs on the io scheduler. Events are handled
 * only after attachView subscribes to field edits, dialog button clicks, and pause and resume
 * logging. The fields newEmail, code and hasAttemptedUpdate are shared by these streams and
 * requests, so retries reuse the last entered address and code.
 */
package it.quanolio.shopping.ui.change_email

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.RequestChangeEmail
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.more.settings.update.UpdateViperPresenter
import it.quanolio.shopping.util.subscribeSafe
import retrofit2.HttpException

class ChangeEmailPresenter :
    UpdateViperPresenter<ChangeEmailContract.View, ChangeEmailContract.Interactor, ChangeEmailContract.Routing>() {
    /**
     * Once set, each later edit revalidates the address at once instead of waiting for the next
     * save attempt.
     */
    private var hasAttemptedUpdate = false
    private var newEmail = ""
    /**
     * Holds the last code accepted from the confirmation dialog, so a retry from the final error
     * dialog resends the same code.
     */
    private var code = ""

    /**
     * On success the returned guest is saved before Success is emitted; a 400 becomes CodeError
     * with the address and code, and any other failure becomes NetworkError.
     */
    private fun attemptEmailChangeConfirmation(newCode: String) {
        addSubscription(
            interactor.confirmEmailChange(RequestChangeEmail(newEmail, newCode))
                .toObservable()
                .doOnNext { guest -> interactor.saveGuest(guest) }
                .map<ChangeEmailContract.ChangeEmailState> { ChangeEmailContract.ChangeEmailState.Success }
                .startWith(ChangeEmailContract.ChangeEmailState.Loading)
                .onErrorReturn { exception ->
                    // A 400 response means the entered code was rejected
                    if (exception is HttpException && exception.code() == 400) {
                        ChangeEmailContract.ChangeEmailState.CodeError(
                            exception,
                            newEmail,
                            newCode
                        )
                    } else {
                        ChangeEmailContract.ChangeEmailState.NetworkError(exception)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeSafe { state ->
                    view?.setState(state)
                }
        )
    }

    override fun createInteractor() = ChangeEmailContract.Module.interactor()

    override fun createRouting() = ChangeEmailContract.Module.routing()

    /**
     * A positive button retries the step that failed: the initial error dialog repeats the code
     * request, and the final error dialog resends the stored code; any button on the success
     * dialog goes back.
     */
    private fun onDialogButtonClicked(uiEvents: Observable<UiEvent>) = uiEvents
        .ofType(ChangeEmailEvents.DialogButtonClicked::class.java)
        .subscribeSafe { clicked ->
            when (clicked.dialogType) {
                EmailChangeDialog.INITIAL_ERROR_DIALOG -> {
                    if (clicked.dialogButtonType == DialogButtonType.Positive) attemptUpdate()
                }
                EmailChangeDialog.FINAL_ERROR_DIALOG -> {
                    if (clicked.dialogButtonType == DialogButtonType.Positive) attemptEmailChangeConfirmation(
                        code
                    )
                }
                EmailChangeDialog.CONFIRMATION_DIALOG -> {
                    if (clicked.dialogButtonType == DialogButtonType.Positive) {
                        // Stored before the request starts, so a later final-error retry can send
                        // the same code.
                        code = clicked.text
                        attemptEmailChangeConfirmation(clicked.text)
                    }
                }
                EmailChangeDialog.SUCCESS_DIALOG -> routing.goBack()
            }
        }

    private fun onEmailFieldValueChange(uiEvents: Observable<UiEvent>) = uiEvents
        .ofType(ProfileUiEvent.ValueChange.Email::class.java)
        .doOnNext { view?.clearError() }
        .subscribeSafe { email ->
            newEmail = email.value
            // Before the first save attempt, typing shows no validation error.
            if (hasAttemptedUpdate) validateAllInputs()
            updateSaveButton()
        }

    /**
     * Marks that an attempt was made, so later edits keep revalidating, and shows invalid_email
     * whenever the interactor rejects the address.
     */
    override fun validateAllInputs(): Boolean {
        hasAttemptedUpdate = true
        val isValidEmail = interactor.verifyEmail(newEmail)
        if (!isValidEmail) {
            view?.showValidationError(R.string.invalid_email)
        }
        return isValidEmail
    }

    override fun logChanges() {}

    /**
     * Whitespace-only input such as "  " counts as no change, while "a" counts as unsaved.
     */
    override fun hasUnsavedChanges() = newEmail.isNotBlank()

    private fun onPause(uiEvents: Observable<UiEvent>) = uiEvents
        .ofType(ChangeEmailEvents.OnPause::class.java)
        .doOnNext { interactor.logScreenStopped() }
        .subscribeSafe()

    /**
     * Success moves the view to EnterCode for the current address so it can ask for the code; any
     * error becomes InitialError, which offers a retry.
     */
    override fun attemptUpdate() {
        hasAttemptedUpdate = true
        addSubscription(
            interactor.changeEmail(RequestChangeEmail(newEmail))
                .toObservable()
                .map<ChangeEmailContract.ChangeEmailState> { ChangeEmailContract.ChangeEmailState.EnterCode(newEmail) }
                .startWith(ChangeEmailContract.ChangeEmailState.Loading)
                .onErrorReturn {
                    ChangeEmailContract.ChangeEmailState.InitialError(
                        it
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeSafe {
                    view?.setState(it)
                }
        )
    }

    private fun onResume(uiEvents: Observable<UiEvent>) = uiEvents
        .ofType(ChangeEmailEvents.OnResume::class.java)
        .subscribeSafe { interactor.logScreenStart() }

    override fun attachView(view: ChangeEmailContract.View) {
        super.attachView(view)
        addSubscription(onEmailFieldValueChange(view.uiEvents))
        addSubscription(onDialogButtonClicked(view.uiEvents))
        addSubscription(onPause(view.uiEvents))
        addSubscription(onResume(view.uiEvents))
    }
}
