/*
 * Drives one activity page from the view's events. DataLoaded stores the activity in a field that
 * all the other handlers read, and turns it into an ActivityDetailsContentState. The action button
 * leads to sign-in, the browser or a dialog, and dialog buttons can start the sign-up. Content and
 * dialogs reach the view through two LiveData, and navigation through emitNavigationEvent. Only
 * one dialog state is held at a time, and each new value replaces the one before.
 */
package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.api.errors.getNetworkError
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.activity.IFormatActivityDescriptionUseCase
import it.quanolio.shopping.domain.activity.ISignUpForActivityUseCase
import it.quanolio.shopping.domain.activity.findHomeRowItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.common.usecase.IUserSignedInUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IGetBalanceUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.pluralization.PluralWord

/**
 * One activity page: shows the activity and signs the guest up for it (after a confirmation and,
 * for a paid activity, a points check). An activity without an in-app sign-up but with a link
 * opens the link.
 */
class ActivityDetailsContentViewModel(
    private val userSignedInUseCase: IUserSignedInUseCase,
    private val signUpForActivityUseCase: ISignUpForActivityUseCase,
    private val formatActivityDescriptionUseCase: IFormatActivityDescriptionUseCase,
    private val logger: IEventsLogger,
    private val getStringUseCase: IGetStringUseCase,
    private val getBalanceUseCase: IGetBalanceUseCase,
    private val consumerApi: ConsumerApi,
    private val appStrategiesFactory: AppStrategiesFactory,
) : NavigationViewModel<ActivityDetailsContentDestinations>() {

    /**
     * Null until DataLoaded arrives; while it is null, button clicks and signUp return without
     * doing anything.
     */
    private var activity: RowItem.Activity? = null

    private val _contentLiveData = MutableLiveData<ActivityDetailsContentState>()
    val contentLiveData: LiveData<ActivityDetailsContentState> = _contentLiveData

    private val _dialogsLiveData = MutableLiveData(ActivityDetailsDialogsState.noDialogs)
    val dialogsLiveData: LiveData<ActivityDetailsDialogsState> = _dialogsLiveData

    private val compositeDisposable = CompositeDisposable()

    /**
     * Read from the factory on each use, not cached.
     */
    private val isPointsEnabled: Boolean get() = appStrategiesFactory.isPointsEnabled

    fun onViewEvent(event: ActivityDetailsContentEvent) {
        when (event) {
            is ActivityDetailsContentEvent.DataLoaded -> {
                activity = event.activity
                showContent(event.activity)
            }

            ActivityDetailsContentEvent.ActionButtonClicked -> onActionButtonClicked()

            is ActivityDetailsContentEvent.DialogButtonClicked -> {
                // Every dialog button first closes the dialog. Only the two retry cases go on to
                // sign up.
                _dialogsLiveData.value = ActivityDetailsDialogsState.noDialogs
                // A positive tap on NOT_ENOUGH_POINTS or SIGNED_UP just closes the dialog. On
                // CONFIRM_SIGN_UP or SIGN_UP_FAILED it runs signUp.
                val retry = event.buttonType == DialogButtonType.Positive &&
                    (event.dialogType == ActivityDetailsDialogType.CONFIRM_SIGN_UP ||
                        event.dialogType == ActivityDetailsDialogType.SIGN_UP_FAILED)
                if (retry) signUp()
            }
        }
    }

    private fun showContent(activity: RowItem.Activity) {
        // The action button's state is rebuilt from the activity each time, so after a sign-up the
        // reloaded activity turns the button into its signed-up state.
        _contentLiveData.value = ActivityDetailsContentState(
            image = activity.thumbnail,
            titleText = activity.name,
            timeText = activity.formattedTime,
            limitsText = activity.limits.orEmpty(),
            costText = costText(activity),
            descriptionText = formatActivityDescriptionUseCase(activity),
            actionButtonState = actionButtonState(activity),
        )
    }

    private fun costText(activity: RowItem.Activity): String {
        // A missing cost counts as 0. With points enabled and a cost of 5 the text is "5" plus the
        // counted plural word. With a cost of 0, or with points disabled, it is empty and the view
        // hides it.
        val cost = activity.cost ?: 0
        return if (isPointsEnabled && cost > 0) {
            "$cost ${getStringUseCase(PluralWord.Points, PluralType.Counted(cost))}"
        } else ""
    }

    /**
     * Order matters: a registered sign-up shows the disabled "signed up" button before the plain
     * sign-up case. The external link is only used when the activity has no sign-up.
     */
    private fun actionButtonState(activity: RowItem.Activity): ActionButtonState = when {
        activity.hasSignUp && activity.hasRegistered ->
            ActionButtonState.Disabled(getStringUseCase(R.string.activity_signed_up))
        activity.hasSignUp ->
            ActionButtonState.Enabled(getStringUseCase(R.string.sign_up))
        activity.externalLink.isNotBlank() ->
            ActionButtonState.Enabled(getStringUseCase(R.string.activity_read_more))
        else -> ActionButtonState.Hidden
    }

    private fun onActionButtonClicked() {
        val activity = activity ?: return
        // A click on an activity already signed up for, or one without a sign-up or a link, does
        // nothing, which matches the disabled and hidden buttons.
        when {
            activity.hasSignUp && !activity.hasRegistered -> onSignUpClicked(activity)
            !activity.hasSignUp && activity.externalLink.isNotBlank() ->
                emitNavigationEvent(ActivityDetailsContentDestinations.OpenBrowser(activity.externalLink))
        }
    }

    private fun onSignUpClicked(activity: RowItem.Activity) {
        // A guest who is not signed in is sent to sign in with the activity id, so the flow can
        // return to this activity.
        if (!userSignedInUseCase()) {
            emitNavigationEvent(
                ActivityDetailsContentDestinations.SignIn(activity.id, AnalyticsEvent.ScreenEnum.ACTIVITIES)
            )
            return
        }
        // The balance is compared against the cost only when points are enabled.
        val cost = activity.cost ?: 0
        val balance = getBalanceUseCase()
        // With points on, a cost of 50 and a balance of 30 show the not-enough-points dialog with
        // only an OK button. A cost of 30 or less goes on to the confirmation.
        _dialogsLiveData.value = if (isPointsEnabled && cost > balance) {
            ActivityDetailsDialogsState(
                alertDialog = AlertDialogState.Shown(
                    dialogType = ActivityDetailsDialogType.NOT_ENOUGH_POINTS,
                    positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.ok)),
                    title = activity.name,
                    message = getStringUseCase(
                        R.string.activity_not_enough_points,
                        cost,
                        getStringUseCase(PluralWord.Points, PluralType.Counted(cost)),
                        balance,
                    ),
                )
            )
        } else {
            // The confirmation's positive button is what starts signUp, through
            // DialogButtonClicked.
            ActivityDetailsDialogsState(
                alertDialog = AlertDialogState.Shown(
                    dialogType = ActivityDetailsDialogType.CONFIRM_SIGN_UP,
                    positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.sign_up)),
                    negativeButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.cancel)),
                    title = activity.name,
                    message = if (isPointsEnabled && cost > 0) {
                        getStringUseCase(
                            R.string.activity_sign_up_confirm_message_cost,
                            cost,
                            getStringUseCase(PluralWord.Points, PluralType.Counted(cost)),
                            balance,
                        )
                    } else {
                        getStringUseCase(R.string.activity_sign_up_confirm_message)
                    },
                )
            )
        }
    }

    /**
     * Signs up, then shows the activity as the backend now has it (marked as signed up locally
     * when it can not be reloaded).
     */
    private fun signUp() {
        val activity = activity ?: return
        // The progress dialog replaces any alert while the request runs.
        _dialogsLiveData.value = ActivityDetailsDialogsState(loadingDialog = ProgressDialogState.Shown)
        // The reload starts only after the sign-up completes. If the reload fails, the old
        // activity marked hasRegistered is used, so the page still shows the signed-up state. If
        // the sign-up itself fails, the error branch runs.
        compositeDisposable.add(
            signUpForActivityUseCase(activity)
                .andThen(
                    consumerApi.findHomeRowItem<RowItem.Activity>(activity.id)
                        .onErrorReturnItem(activity.copy(hasRegistered = true))
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updated ->
                    this.activity = updated
                    // The success message uses the name of the activity from before the reload.
                    showContent(updated)
                    _dialogsLiveData.value = ActivityDetailsDialogsState(
                        alertDialog = AlertDialogState.Shown(
                            dialogType = ActivityDetailsDialogType.SIGNED_UP,
                            positiveButtonConfig = DialogButtonConfig.Shown(getStringUseCase(R.string.ok)),
                            title = getStringUseCase(R.string.signed_up_title),
                            message = getStringUseCase(R.string.activity_signed_up_message, activity.name),
                        )
                    )
                }, { error ->
                    _dialogsLiveData.value = ActivityDetailsDialogsState(
                        alertDialog = AlertDialogState.Shown.tryAgain(
                            body = error.getNetworkError().message,
                            dialogTag = ActivityDetailsDialogType.SIGN_UP_FAILED,
                        )
                    )
                })
        )
    }

    override fun onCleared() {
        // Disposing the sign-up in flight keeps its callbacks from writing to LiveData after the
        // view model is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}
