/*
 * Turns a competition and user actions into content states, dialog states and navigation events.
 * onViewEvent dispatches everything. DataLoaded stores the competition and renders it. A button
 * tap goes through the participated, sign-in and balance checks to a dialog. A dialog button
 * clears the dialogs, and on the confirm or failure dialog a Positive tap runs participate.
 * participate shows a progress dialog, calls the use case, reloads the competition and renders it
 * again. The stored competition is the state every step reads, so taps do nothing before
 * DataLoaded.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.api.errors.getNetworkError
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.common.usecase.IUserSignedInUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IGetBalanceUseCase
import it.quanolio.shopping.domain.competition.IParticipateCompetitionUseCase
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.resource.IResourceProvider

/**
 * One competition page: shows the competition and lets the guest take part (after a confirmation
 * and a points check). After taking part the competition is reloaded from the backend.
 */
class CompetitionDetailsContentViewModel(
    private val getStringUseCase: IGetStringUseCase,
    private val participateUseCase: IParticipateCompetitionUseCase,
    private val getBalanceUseCase: IGetBalanceUseCase,
    private val eventsLogger: IEventsLogger,
    private val isUserLoggedInUseCase: IUserSignedInUseCase,
    private val consumerApi: ConsumerApi,
    private val resourceProvider: IResourceProvider,
) : NavigationViewModel<CompetitionDetailsContentDestinations>() {

    /**
     * Null until the first DataLoaded; the action button and participate return early while it is
     * null. A successful participation replaces it with the reloaded copy.
     */
    private var competition: RowItem.Competition? = null

    private val _contentLiveData = MutableLiveData<CompetitionDetailsContentState>()
    val contentLiveData: LiveData<CompetitionDetailsContentState> = _contentLiveData

    /**
     * Starts as noDialogs, so the first observer receives a state with nothing shown.
     */
    private val _dialogsLiveData = MutableLiveData(CompetitionDetailsDialogsState.noDialogs)
    val dialogsLiveData: LiveData<CompetitionDetailsDialogsState> = _dialogsLiveData

    /**
     * Holds the participate subscriptions so onCleared can dispose them.
     */
    private val compositeDisposable = CompositeDisposable()

    fun onViewEvent(event: CompetitionDetailsContentEvent) {
        when (event) {
            is CompetitionDetailsContentEvent.DataLoaded -> {
                competition = event.competition
                showContent(event.competition)
            }

            CompetitionDetailsContentEvent.ActionButtonClicked -> onActionButtonClicked()

            is CompetitionDetailsContentEvent.DialogButtonClicked -> {
                // Any dialog button closes every dialog first. OK on NOT_ENOUGH_POINTS or
                // PARTICIPATED, or Negative on CONFIRM_PARTICIPATE, only closes; Positive on
                // PARTICIPATE_FAILED is the retry.
                _dialogsLiveData.value = CompetitionDetailsDialogsState.noDialogs
                val participate = event.buttonType == DialogButtonType.Positive &&
                    (event.dialogType == CompetitionDetailsDialogType.CONFIRM_PARTICIPATE ||
                        event.dialogType == CompetitionDetailsDialogType.PARTICIPATE_FAILED)
                if (participate) participate()
            }
        }
    }

    private fun showContent(competition: RowItem.Competition) {
        // Cost is shown only above zero. With cost 50 the text is 50 followed by the points plural
        // for 50; with cost 0 it is empty, so the fragment hides it.
        _contentLiveData.value = CompetitionDetailsContentState(
            image = competition.thumbnail,
            titleText = competition.name,
            expiresText = competition.expires,
            costText = pointsText(competition.cost).takeIf { competition.cost > 0 }.orEmpty(),
            descriptionText = competition.description,
            actionButtonState = when {
                // Once participated, the button is shown disabled with the participated label;
                // otherwise it offers to take part.
                competition.hasParticipated ->
                    ActionButtonState.Disabled(getStringUseCase(R.string.competition_participated))
                else -> ActionButtonState.Enabled(getStringUseCase(R.string.competition_participate))
            },
        )
    }

    /**
     * The quantity string is chosen by the count, so 1 and 5 can use different plural forms.
     */
    private fun pointsText(points: Int): String =
        "$points ${resourceProvider.getQuantityString(R.plurals.points, points)}"

    private fun onActionButtonClicked() {
        val competition = competition ?: return
        // An already joined competition skips the sign-in and balance checks: a tap opens
        // externalLink when it is not blank, and otherwise does nothing.
        if (competition.hasParticipated) {
            if (competition.externalLink.isNotBlank()) {
                emitNavigationEvent(CompetitionDetailsContentDestinations.OpenBrowser(competition.externalLink))
            }
            return
        }
        // A guest who is not signed in is sent to sign-in with this competition's id and the
        // COMPETITIONS screen, and no dialog is shown.
        if (!isUserLoggedInUseCase()) {
            emitNavigationEvent(
                CompetitionDetailsContentDestinations.SignIn(competition.id, AnalyticsEvent.ScreenEnum.COMPETITIONS)
            )
            return
        }
        // The balance is read synchronously each time the button is tapped.
        val balance = getBalanceUseCase()
        _dialogsLiveData.value = CompetitionDetailsDialogsState(
            alertDialog = if (competition.cost > balance) {
                AlertDialogState.Shown(
                    dialogType = CompetitionDetailsDialogType.NOT_ENOUGH_POINTS,
                    positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.ok)),
                    title = competition.name,
                    message = getStringUseCase(
                        R.string.competition_not_enough_points,
                        pointsText(competition.cost),
                        pointsText(balance),
                    ),
                )
            } else {
                AlertDialogState.Shown(
                    dialogType = CompetitionDetailsDialogType.CONFIRM_PARTICIPATE,
                    positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.competition_participate)),
                    negativeButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.cancel)),
                    title = competition.name,
                    message = getStringUseCase(
                        R.string.competition_participate_confirm_message,
                        pointsText(competition.cost),
                        pointsText(balance),
                    ),
                )
            }
        )
    }

    private fun participate() {
        val competition = competition ?: return
        // The progress dialog replaces any alert while the request runs.
        _dialogsLiveData.value = CompetitionDetailsDialogsState(loadingDialog = ProgressDialogState.Shown)
        // The reload runs only after participating completes. If the reload fails, a local copy
        // marked as participated is used, so the success dialog still shows. If participating
        // fails, the error branch shows a PARTICIPATE_FAILED retry dialog. Results are delivered
        // on the main thread, where LiveData values are set.
        compositeDisposable.add(
            participateUseCase(competition)
                .andThen(
                    consumerApi.getCompetition(competition.id)
                        .onErrorReturnItem(competition.copy(hasParticipated = true))
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updated ->
                    this.competition = updated
                    // Rendering the reloaded competition updates the button, which becomes
                    // Disabled when the backend reports participation.
                    showContent(updated)
                    // Replaces the progress dialog with an OK-only alert; the message uses the
                    // name from before the reload.
                    _dialogsLiveData.value = CompetitionDetailsDialogsState(
                        alertDialog = AlertDialogState.Shown(
                            dialogType = CompetitionDetailsDialogType.PARTICIPATED,
                            positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.ok)),
                            title = getStringUseCase(R.string.signed_up_title),
                            message = getStringUseCase(R.string.competition_participated_message, competition.name),
                        )
                    )
                }, { error ->
                    _dialogsLiveData.value = CompetitionDetailsDialogsState(
                        alertDialog = AlertDialogState.Shown.tryAgain(
                            body = error.getNetworkError().message,
                            dialogTag = CompetitionDetailsDialogType.PARTICIPATE_FAILED,
                        )
                    )
                })
        )
    }

    /**
     * Disposes a participate call still in flight, so its callbacks do not run after the view
     * model is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
