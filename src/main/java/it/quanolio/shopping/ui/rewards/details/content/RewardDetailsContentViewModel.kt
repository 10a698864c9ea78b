/*
 * Drives one reward page: it shows the reward and runs the redeem flow. Each DataLoaded stores the
 * reward and rebuilds the content state. A redeem tap leads to sign-in for a signed-out guest, and
 * otherwise to a confirmation dialog. A Positive dialog tap starts the redeem call behind a
 * progress dialog. The result navigates to the pick-up screen or the success screen, and a failure
 * shows a try-again alert. The subscription is disposed in onCleared.
 */
package it.quanolio.shopping.ui.rewards.details.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.RewardDetailsDependency
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.reward.IRedeemRewardUseCase
import it.quanolio.shopping.domain.reward.RedeemRewardResult
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

/**
 * One reward page: shows the reward and redeems it (after a confirmation), leading to the pick-up
 * screen for rewards handed over at the desk and to the celebration otherwise.
 */
class RewardDetailsContentViewModel(
    private val redeemReward: IRedeemRewardUseCase,
    private val createContentState: ICreateRewardDetailsContentStateUseCase,
    private val getString: IGetStringUseCase,
    private val eventsLogger: IEventsLogger,
    private val organizationRepository: IOrganizationRepository,
    private val dependency: RewardDetailsDependency,
    private val isPointsEnabled: Boolean,
) : NavigationViewModel<RewardDetailsContentDestinations>() {

    /**
     * Null until the first DataLoaded. Redeem taps and dialog confirmations do nothing while it is
     * null.
     */
    private var reward: RowItem.Reward? = null

    private val _contentLiveData = MutableLiveData<RewardDetailsContentState>()
    val contentLiveData: LiveData<RewardDetailsContentState> = _contentLiveData

    /**
     * Starts with no dialogs, so the fragment's delegates have a state to handle from the first
     * observation.
     */
    private val _dialogsLiveData = MutableLiveData(RewardDetailsDialogsState.noDialogs)
    val dialogsLiveData: LiveData<RewardDetailsDialogsState> = _dialogsLiveData

    private val compositeDisposable = CompositeDisposable()

    fun onViewEvent(event: RewardDetailsContentEvent) {
        when (event) {
            is RewardDetailsContentEvent.DataLoaded -> {
                reward = event.reward
                showContent(event.reward)
            }

            RewardDetailsContentEvent.RedeemButtonClicked -> onRedeemClicked()

            is RewardDetailsContentEvent.DialogButtonClicked -> {
                // Every button closes the current dialog first. Only a Positive tap goes on, and
                // it redeems on any dialog type.
                _dialogsLiveData.value = RewardDetailsDialogsState.noDialogs
                if (event.buttonType == DialogButtonType.Positive) redeem()
            }
        }
    }

    private fun showContent(reward: RowItem.Reward) {
        // Sign-in is read when the reward arrives, and that decides whether the button follows the
        // signed-out rule.
        _contentLiveData.value = createContentState(reward, isPointsEnabled, dependency.isUserSignedIn())
    }

    private fun onRedeemClicked() {
        val reward = reward ?: return
        // The SignIn destination carries the reward id, so the pager can return to this reward.
        // The fragment then replays the tap.
        if (!dependency.isUserSignedIn()) {
            emitNavigationEvent(
                RewardDetailsContentDestinations.SignIn(reward.id, AnalyticsEvent.ScreenEnum.REWARDS)
            )
            return
        }
        // Only the confirmation is shown; redeeming waits for the Positive button.
        _dialogsLiveData.value = RewardDetailsDialogsState(
            alertDialog = AlertDialogState.Shown(
                dialogType = RewardDetailsDialogType.CONFIRM_REDEEM,
                positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.redeem_reward)),
                negativeButtonConfig = DialogButtonConfig.Shown(getString(R.string.cancel)),
                title = reward.name,
                message = confirmationMessage(reward),
            )
        )
    }

    /**
     * With points on, the text is filled with the cost, its plural word and the current balance,
     * for example 150, the plural of 150 and the balance. Without points, the organization's name
     * is filled in instead.
     */
    private fun confirmationMessage(reward: RowItem.Reward): String =
        if (isPointsEnabled) {
            getString(
                R.string.redeem_reward_confirm_message,
                reward.cost,
                Plural.points(PluralType.Counted(reward.cost)),
                dependency.balance(),
            )
        } else {
            getString(R.string.redeem_reward_confirm_message_no_points, organizationRepository.organization.name)
        }

    private fun redeem() {
        val reward = reward ?: return
        // The progress dialog replaces the confirmation, which the button tap has already cleared.
        _dialogsLiveData.value = RewardDetailsDialogsState(loadingDialog = ProgressDialogState.Shown)
        // The subscription is added to compositeDisposable so onCleared can dispose of it. Results
        // are observed on the main thread, because LiveData values must be set there. On error,
        // the progress dialog is replaced by a try-again alert tagged REDEEM_FAILED, whose body is
        // the network error's message.
        compositeDisposable.add(
            redeemReward(reward)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    _dialogsLiveData.value = RewardDetailsDialogsState.noDialogs
                    // PickUp opens the pick-up screen for the new redemption. Redeemed opens the
                    // celebration screen.
                    when (result) {
                        is RedeemRewardResult.PickUp -> {
                            // The new redemption opens straight away, as a tap on its card would.
                            eventsLogger.logRewardReadyForPickupClicked(result.redemption.id)
                            emitNavigationEvent(
                                RewardDetailsContentDestinations.RedemptionConfirmation(result.redemption)
                            )
                        }
                        // The reward's own redemption message is used, or the generic redeemed
                        // text when it is blank.
                        RedeemRewardResult.Redeemed -> emitNavigationEvent(
                            RewardDetailsContentDestinations.SuccessScreen(
                                reward.redemptionMessage.ifBlank { getString(R.string.redeemed) }
                            )
                        )
                    }
                }, { error ->
                    _dialogsLiveData.value = RewardDetailsDialogsState(
                        alertDialog = AlertDialogState.Shown.tryAgain(
                            body = error.getNetworkError().message,
                            dialogTag = RewardDetailsDialogType.REDEEM_FAILED,
                        )
                    )
                })
        )
    }

    override fun onCleared() {
        // Disposes the redeem subscription, so a result arriving later no longer sets LiveData or
        // navigates.
        compositeDisposable.clear()
        super.onCleared()
    }
}
