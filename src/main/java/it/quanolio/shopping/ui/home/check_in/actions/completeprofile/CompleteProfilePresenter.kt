/*
 * Drives a dialog that edits one demographic field. The field arrives as JSON, is shown on attach,
 * and the view's single event stream is split into five subscriptions. Valid edits replace the
 * held dynamicField. Saving sends the current copy and walks the view through timed loading, error
 * and success states. Try-again brings the card back, and back or cancel dismisses. The
 * presenter's dynamicField is the state shared between editing and saving, and isActionTrigger
 * decides both reward routing and how dismissal is wired.
 */
package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import com.google.gson.Gson
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class CompleteProfilePresenter(
    serializedField: String,
    private val screenEnum: AnalyticsEvent.ScreenEnum,
    private val isActionTrigger: Boolean
) : BaseRxPresenter<CompleteProfileContract.View, CompleteProfileContract.Interactor,
        CompleteProfileContract.Routing>(), KoinComponent {

    private val gson: Gson by inject()
    /**
     * Replaced only by values that pass validation, so a save always sends the last valid value,
     * or the original if no edit passed.
     */
    private var dynamicField: DynamicField

    init {
        // Reading gson here resolves the lazy Koin injection, so a Gson definition must be
        // registered before this presenter is constructed.
        dynamicField = gson.fromJson(serializedField, DynamicField::class.java)
    }

    private fun backToActions(uiEvents: Observable<CompleteProfileEvent>): Disposable {
        // Dismisses first, then routes back using the screen this presenter was created with.
        return uiEvents.ofType(CompleteProfileEvent.BackToActionsClicked::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                view?.dismissDialog()
                routing.backToActions(screenEnum)
            }
    }

    private fun cancel(uiEvents: Observable<CompleteProfileEvent>): Disposable {
        return uiEvents.ofType(CompleteProfileEvent.CancelClicked::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                view?.dismissDialog()
            }
    }

    private fun handleValueChange(uiEvents: Observable<CompleteProfileEvent>): Disposable {
        // The filter validates each change. As a side effect it toggles the save button and the
        // error text, and invalid values are dropped without touching dynamicField. Example: if a
        // valid edit is followed by an invalid one, save is disabled but the valid value is still
        // held.
        return uiEvents.ofType(CompleteProfileEvent.ValueChange::class.java)
            .filter { newValue ->
                val isValid = validateField(
                    newValue, onError = { error ->
                        view?.disableSaveButton()
                        view?.showFieldValidationError(error)
                    }, onValid = {
                        view?.enableSaveButton()
                        view?.hideFieldValidationError()
                    }
                )
                isValid
            }
            .subscribeSafe {
                dynamicField = dynamicField.copy(value = it.newValue)
            }
    }

    // Emits loading states on timers while the update runs; completes on the first success or error.
    private fun startUpdatingProfile(): Completable {
        // The three timers start on subscription: Loading at 500 ms, LongerLoading at 8000 ms and
        // a forced Error at 20000 ms. The later delay shifts every state by 300 ms. Example: a 3 s
        // request shows Loading at 800 ms and Success at 3300 ms. A request failing at 100 ms
        // shows Error at 400 ms, before Loading ever fires.
        val loadingSignal = Observable.timer(
            LOADING_DELAY,
            TimeUnit.MILLISECONDS
        ).map { UpdatingProfileState.Loading }
        val longerLoadingSignal = Observable.timer(
            MAX_EXPECTED_REQUEST_DURATION, TimeUnit.MILLISECONDS
        ).map { UpdatingProfileState.LongerLoading }
        val timeoutErrorSignal = Observable.timer(SCANNING_TERMINATION_THRESHOLD, TimeUnit.MILLISECONDS)
            .map { UpdatingProfileState.Error }
        val updatingSignal = interactor
            .updateSingleDemographic(dynamicField)
            .observeOn(Schedulers.io())
            .map<UpdatingProfileState> { UpdatingProfileState.Success(it.orElse(null)) }
            .onErrorResumeNext { Single.just(UpdatingProfileState.Error) }
            .toObservable()
        return Observable.merge(loadingSignal, longerLoadingSignal, timeoutErrorSignal, updatingSignal)
            .subscribeOn(Schedulers.io())
            .delay(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.hideCardContainer() }
            .doOnNext { state ->
                when (state) {
                    UpdatingProfileState.Error -> {
                        view?.showUpdatingError()
                    }

                    UpdatingProfileState.Loading -> {
                        view?.showUpdatingLoading()
                    }

                    UpdatingProfileState.LongerLoading -> {
                        view?.showUpdatingLongLoading()
                    }

                    is UpdatingProfileState.Success -> {
                        // For action-triggered dialogs, a reward routes to the reward screen, a
                        // result without a reward shows its message in place, and a null result
                        // just dismisses.
                        if (isActionTrigger) {
                            state.result?.let { actionResult ->
                                if (actionResult.reward != null) {
                                    view?.dismissDialog()
                                    routing.goToActionRewardSuccessScreen(
                                        actionResult.title,
                                        actionResult.message,
                                        actionResult.reward
                                    )
                                } else {
                                    view?.showUpdatingSuccess(actionResult.message)
                                }
                            } ?: view?.dismissDialog()
                        } else {
                            view?.dismissDialog()
                        }
                    }
                }
            }
            .filter { it is UpdatingProfileState.Success || it is UpdatingProfileState.Error }
            .firstElement()
            .ignoreElement()
    }

    private fun updateDemographics(uiEvents: Observable<CompleteProfileEvent>): Disposable {
        return uiEvents.ofType(CompleteProfileEvent.SaveClicked::class.java)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                startUpdatingProfile()
            }
            .subscribeSafe()
    }

    private fun tryAgain(uiEvents: Observable<CompleteProfileEvent>): Disposable {
        return uiEvents.ofType(CompleteProfileEvent.TryAgainClicked::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { view?.hideStatusUI() }
            .flatMapCompletable {
                Completable.timer(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { view?.showCardContainer() }
            }
            .subscribeSafe()
    }

    private fun validateField(
        it: CompleteProfileEvent.ValueChange,
        onError: (String) -> Unit,
        onValid: () -> Unit
    ): Boolean {
        // Only the first reported error is shown. An empty list counts as valid.
        val validationErrors = interactor.getFieldValidationErrors(it.newValue, dynamicField)
        return if (validationErrors.isEmpty()) {
            onValid()
            true
        } else {
            onError(validationErrors.first())
            false
        }
    }

    override fun attachView(view: CompleteProfileContract.View) {
        super.attachView(view)
        // Save stays disabled until a value passes validation.
        view.disableSaveButton()
        view.showDynamicField(dynamicField)
        listOf(
            handleValueChange(view.uiEvents),
            updateDemographics(view.uiEvents),
            tryAgain(view.uiEvents),
            backToActions(view.uiEvents),
            cancel(view.uiEvents)
        ).forEach { addSubscription(it) }
        // Action-triggered dialogs dismiss back to the action list, and others dismiss as a
        // cancel.
        if (isActionTrigger) {
            view.setDismissAsBackToActions()
        } else {
            view.setDismissAsCancel()
        }
    }

    override fun createInteractor(): CompleteProfileContract.Interactor {
        return CompleteProfileContract.Module.interactor()
    }

    override fun createRouting(): CompleteProfileContract.Routing {
        return CompleteProfileContract.Module.routing()
    }

    /**
     * Success and Error are terminal states for one save. Loading and LongerLoading are only
     * progress updates.
     */
    sealed class UpdatingProfileState {
        data class Success(val result: ActionResult?) : UpdatingProfileState()
        object Loading : UpdatingProfileState()
        object LongerLoading : UpdatingProfileState()
        object Error : UpdatingProfileState()
    }

    companion object {
        /**
         * All three are milliseconds, measured from the start of a save.
         */
        const val SCANNING_TERMINATION_THRESHOLD = 20000L
        const val MAX_EXPECTED_REQUEST_DURATION = 8000L
        const val LOADING_DELAY = 500L
    }
}
