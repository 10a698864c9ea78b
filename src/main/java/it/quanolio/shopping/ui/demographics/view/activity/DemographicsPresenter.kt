/*
 * Presenter for a paged demographics questionnaire that answers each kind of UI event from the
 * view with its own subscription. On create it loads the dynamic fields and keeps the full list.
 * It then builds pages only for fields without a value. Edits go into updatedProperties, next-page
 * presses are gated by view validation, and the last step, a skip on the last page or a retry all
 * run one save flow. That flow sends the merged answers, refreshes the guest, then routes on. Save
 * and load errors both go through handleUpdateError.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.isRequired
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

class DemographicsPresenter : BaseRxPresenter<DemographicsContract.View, DemographicsContract.Interactor, DemographicsContract.Routing>(), KoinComponent {

    /**
     * Answers entered by the user, keyed by field key; a skip removes that key, and a later change
     * to the same key overwrites the earlier value.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val updatedProperties: MutableMap<String, String> = mutableMapOf()

    /**
     * Keys for which Next was pressed; from then on, each non-blank edit of that key triggers
     * validation.
     */
    private val nextClicked: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Every loaded field, answered ones included; used for required checks and to fill in values
     * that were not changed.
     */
    private var currentDynamicFields: List<DynamicField> = emptyList()

    override fun createInteractor(): DemographicsContract.Interactor = DemographicsContract.Module.interactor()

    override fun createRouting(): DemographicsContract.Routing = DemographicsContract.Module.routing()

    override fun attachView(view: DemographicsContract.View?) {
        super.attachView(view)

        // All handlers share the view's event stream; with a null view each handler returns null
        // instead of a Disposable.
        addSubscription(onCreateCalled(view?.getUiEvents()))
        addSubscription(inputValueChanged(view?.getUiEvents()))
        addSubscription(lastStepNextClicked(view?.getUiEvents()))
        addSubscription(nextClicked(view?.getUiEvents()))
        addSubscription(skipClicked(view?.getUiEvents()))
        addSubscription(dialogSkipDemographicsClicked(view?.getUiEvents()))
        addSubscription(retryDialogCloseClicked(view?.getUiEvents()))
        addSubscription(backNavigationClicked(view?.getUiEvents()))
        addSubscription(tabSelected(view?.getUiEvents()))
        addSubscription(tryAgainClicked(view?.getUiEvents()))
        addSubscription(logOutClicked(view?.getUiEvents()))
    }

    private fun onCreateCalled(p: Observable<UiEvent>?): Disposable? = p?.ofType(DemographicsEvent.OnCreateCalled::class.java)
        ?.flatMapSingle { interactor.getDynamicDemographics().subscribeOn(io.reactivex.schedulers.Schedulers.io()) }
        ?.doOnNext { currentDynamicFields = it }
        // Only fields that have no value yet get a page
        ?.map { demos -> demos.filter { it.value == null } }
        ?.observeOnUi()
        ?.subscribe(
            { demographics ->
                view?.setupToolbar(!demographics.any { isRequired(it) })
                // The toolbar flag is true only when no page holds a required field.
                view?.setupDemographicsPages(demographics)
                // With two or more pages, the bottom sheet appears only if every page is optional;
                // with one page or none, navigation is hidden instead.
                if (demographics.size > 1) {
                    if (demographics.none { isRequired(it) }) {
                        view?.showBottomSheetDialog()
                    }
                } else {
                    view?.hideNavigation()
                }
            },
            // A failed load shows the error dialog, as a failed update does.
            { timber.log.Timber.e(it); handleUpdateError(it) }
        )

    private fun inputValueChanged(p: Observable<UiEvent>?) = p?.ofType(ProfileUiEvent.ValueChange.Demographics::class.java)
        ?.doOnNext {
            // Stored before the validation step below, which reads the value back from this map.
            updatedProperties[it.key] = it.value
        }
        ?.doOnNext {
            val value = updatedProperties[it.key]
            // Revalidates only after Next was pressed on this key and the new value is not blank,
            // so clearing a field does not trigger validation.
            val requiresValidation = nextClicked[it.key] == true && value.isNullOrBlank().not()
            if (requiresValidation) {
                view?.validate()
            }
        }
        ?.subscribeOnIo()
        ?.observeOnUi()
        ?.subscribe(
            {
            },
            { timber.log.Timber.e(it) }
        )

    private fun lastStepNextClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.LastStepNextClicked::class.java)
        ?.doOnNext { nextClicked[it.key] = true }
        ?.filter { view?.validateRequired() ?: false }
        ?.filter {
            // A blank answer passes without validation; otherwise the view's validate result
            // decides. For example, "" gives true and "abc" gives whatever validate() returns.
            updatedProperties[it.key].isNullOrBlank().takeIf { it } ?: view?.validate() ?: false
        }
        ?.compose(handleDemographicsUpdate())
        ?.subscribeOnIo()
        ?.subscribeSafe()

    /**
     * Same gating as the last step, but it only scrolls forward and sends nothing.
     */
    private fun nextClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.NextClicked::class.java)
        ?.doOnNext { nextClicked[it.key] = true }
        ?.filter { view?.validateRequired() ?: false }
        ?.filter { updatedProperties[it.key].isNullOrBlank() || (view?.validate() ?: false) }
        ?.doOnNext { view?.scrollToNextPage() }
        ?.subscribeOnIo()
        ?.subscribe(
            { timber.log.Timber.d("Next page") },
            { timber.log.Timber.e(it) }
        )

    private fun skipClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.SkipClicked::class.java)
        ?.doOnNext { updatedProperties.remove(it.key) }
        ?.doOnNext { interactor.logDemographicsSkipQuestionEvent(it.key) }
        ?.filter { event ->
            val shouldSend = event.currentPosition >= (view?.getAdapterItemCount()?.minus(1) ?: -1)
            if (shouldSend.not()) {
                view?.scrollToNextPage()
            }
            return@filter shouldSend
        }
        ?.compose(handleDemographicsUpdate())
        ?.subscribeOnIo()
        ?.subscribeSafe()

    private fun dialogSkipDemographicsClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.DialogSkipClicked::class.java)
        ?.doOnNext { interactor.logDemographicsDoItLaterEvent() }
        ?.subscribeOnIo()
        ?.subscribe(
            {
                // Leaves the questionnaire after logging the do-it-later event, without saving.
                routing.proceedToActivity()
            },
            { timber.log.Timber.e(it) }
        )

    private fun retryDialogCloseClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.DialogCloseClicked::class.java)
        ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        ?.subscribe(
            {
                // True only when no loaded field is required; if any field is required, closing
                // the dialog does nothing here.
                val hasOptionalFields = currentDynamicFields.none { isRequired(it) }
                if (hasOptionalFields) {
                    interactor.logDemographicsClosedEvent()
                    routing.proceedToActivity()
                }
            },
            { timber.log.Timber.e(it) }
        )

    private fun backNavigationClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.BackNavigationClicked::class.java)
        ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        ?.subscribe(
            {
                // Back shows the logout dialog when the view reports required fields, otherwise
                // the close dialog.
                if (view?.hasRequiredFields() == true) {
                    view?.displayLogoutDialog()
                } else {
                    view?.displayCloseDialog()
                }
            },
            { timber.log.Timber.e(it) }
        )

    private fun logOutClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.LogOutClicked::class.java)
        ?.subscribeSafe {
            routing.logOut()
        }

    /**
     * Required tabs hide the skip button and optional tabs show it, so required fields cannot be
     * skipped.
     */
    private fun tabSelected(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.TabSelected::class.java)
        ?.map { it.position }
        ?.map { view?.isRequiredFieldAtPosition(it) == true }
        ?.subscribeSafe { isRequired ->
            if (isRequired == true) {
                view?.hideSkipButton()
            } else {
                view?.showSkipButton()
            }
        }

    /**
     * Retry reruns the save with the answers held now; the event itself carries no data.
     */
    private fun tryAgainClicked(p: Observable<UiEvent>?) = p?.ofType(DemographicsEvent.TryAgainClicked::class.java)
        ?.compose(handleDemographicsUpdate())
        ?.subscribeOnIo()
        ?.subscribeSafe()

    // Saves the answers for each event; after an error the error is shown and the next event is awaited
    private fun handleDemographicsUpdate(): ObservableTransformer<Any, Unit> {
        return ObservableTransformer {
            // flatMapSingle starts a save for every event, and overlapping events can run
            // overlapping saves.
            it.flatMapSingle { handleDemographicsUpdateSingle(it) }
                .retryWhen { errors ->
                    errors.doOnNext {
                        // retryWhen resubscribes to the event stream after each error is handled,
                        // so one failed save does not end the subscription.
                        handleUpdateError(it)
                    }
                }
        }
    }

    // Sends the changed answers before refreshing the guest; without changes only the guest is refreshed
    private fun handleDemographicsUpdateSingle(it: Any): SingleSource<Unit> = interactor
        .run {
            if (updatedProperties.isNotEmpty()) {
                // Answers are sent first, and the guest is refreshed only after that send
                // succeeds.
                sendDynamicDemographics(makeUpdatedDemographics())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap { refreshGuest() }
            } else {
                refreshGuest()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }
        }
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe { view?.showLoading() }
        .doFinally { view?.hideLoading() }
        .doOnSuccess {
            // Runs only on success; doFinally hides loading on success and on error alike.
            interactor.logGuestUpdated()
            routing.proceedToActivity()
        }

    private fun handleUpdateError(throwable: Throwable) {
        val error = getNetworkError(throwable)
        // A validation error scrolls to its first reported field, or to an empty key when none is
        // listed. Any other error shows its message, with a Cancel action if any field is required
        // and a close-without-saving action otherwise.
        when (val custom = error.custom) {
            is NetworkError.Custom.Validation -> {
                view?.scrollToKey(custom.fields.firstOrNull() ?: "")
            }

            else -> {
                view?.showError(
                    error.message,
                    if (currentDynamicFields.any { isRequired(it) }) L10n(R.string.cancel) else L10n(R.string.dirty_profile_settings_close_without_saving)
                )
            }
        }
    }

    // Changed answers plus the current values of all fields that were not changed
    private fun makeUpdatedDemographics() = mutableMapOf<String, String>().apply {
        // Example: fields a="x", b=null, c="y" with changes {b:"2", c:"z"} give {b:"2", c:"z",
        // a:"x"}. Unchanged fields with no value are left out.
        putAll(updatedProperties)

        currentDynamicFields.forEach {
            if (!updatedProperties.containsKey(it.key)) {
                it.value?.let { value -> put(it.key, value) }
            }
        }
    }
}
