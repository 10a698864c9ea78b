/*
 * Drives the pick-up screen through three state flows: the content, built once from the config;
 * the countdown, fed by the timer use case; and the device roll, fed by the roll monitor. The
 * timer collection started in init is the only code that deactivates the content, and the confirm
 * tap is honoured only while the content is still active. A confirm tap logs the event, stores the
 * redeemed id and navigates to the success screen with the config's message. A close tap only
 * navigates. The roll listener registered in init is unregistered again in onCleared.
 */
package it.quanolio.shopping.ui.redemption

import androidx.lifecycle.viewModelScope
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.repository.IStorageRepository
import it.quanolio.shopping.sensor.rotation.DeviceRollListener
import it.quanolio.shopping.sensor.rotation.IDeviceRollMonitor
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.events.IEventsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The "show this to the cashier" screen of one redemption: its countdown, the device roll that
 * moves the bar's shine (a live screen, not a screenshot), and the confirmation that the reward
 * was picked up.
 */
class RedemptionConfirmationViewModel(
    private val config: RedemptionConfirmationConfig,
    private val eventsLogger: IEventsLogger,
    private val deviceRollListener: IDeviceRollMonitor,
    timerUseCase: ITimerUseCase,
    private val storageRepository: IStorageRepository,
) : NavigationViewModel<RedemptionConfirmationDestinations>(), KoinComponent {

    /**
     * Resolved lazily through Koin, but first used in the _redemptionState initializer, so it must
     * be resolvable when the view model is built.
     */
    private val getString: IGetStringUseCase by inject()

    /**
     * After construction, only the timer's deactivation and the code dialog toggles change this
     * state. A config without a timer hides the timer row.
     */
    private val _redemptionState = MutableStateFlow(
        RedemptionContentState(
            id = config.id,
            isActive = true,
            showTimer = config.timer != null,
            actionButtonText = getString(R.string.picked_up_reward),
            showCloseButton = true,
            showActionButton = true,
            title = config.title,
            imageUrl = config.imageUrl,
            imageRatio = config.imageRatio,
            code = config.code,
            codeImageUrl = config.codeImageUrl,
            codeImageRatio = config.codeImageRatio,
            switchPaySuccessMessage = config.switchPaySuccessMessage,
        )
    )
    val redemptionState: StateFlow<RedemptionContentState> = _redemptionState.asStateFlow()

    /**
     * A placeholder that holds the config's seconds (0 without a timer) and empty text until the
     * first tick replaces it.
     */
    private val _timerState = MutableStateFlow(
        RedemptionTimerState(isActive = true, timerSecondsCount = config.timer ?: 0, formattedTime = "")
    )
    val timerState: StateFlow<RedemptionTimerState> = _timerState.asStateFlow()

    /**
     * Stays 0.0 until the monitor reports its first roll.
     */
    private val _rollState = MutableStateFlow(0.0)
    val rollState: StateFlow<Double> = _rollState.asStateFlow()

    /**
     * Kept in a field so that onCleared can unregister the same instance that init registered.
     */
    private val rollListener = DeviceRollListener { roll -> _rollState.value = roll }

    init {
        deviceRollListener.registerListener(rollListener)
        viewModelScope.launch {
            // With TimerUseCase and a timer of 3, the ticks are 3, 2 and 1 (active), then 0, -1
            // and so on (inactive), so the content turns inactive on the 0 tick. A null timer
            // gives one active tick, and the content stays active. Collection lasts until
            // viewModelScope is cancelled.
            timerUseCase(config.timer).collect { state ->
                _timerState.value = state
                // Once the time runs out the reward can no longer be confirmed as picked up.
                if (!state.isActive && _redemptionState.value.isActive) {
                    // The isActive check above makes this run only on the first inactive tick. It
                    // also hides the action button and closes an open code dialog.
                    _redemptionState.update {
                        it.copy(isActive = false, showActionButton = false, showImageCodeDialog = false)
                    }
                }
            }
        }
    }

    fun onViewEvent(event: RedemptionConfirmationEvent) {
        when (event) {
            RedemptionConfirmationEvent.CloseClicked ->
                emitNavigationEvent(RedemptionConfirmationDestinations.Close)

            RedemptionConfirmationEvent.PickedUpRewardClicked -> {
                // Taps that arrive after the time ran out do nothing: nothing is logged, stored or
                // navigated.
                if (!_redemptionState.value.isActive) return
                eventsLogger.logRewardReadyForPickupClicked(config.id)
                // Remembered so the active-redemption card no longer offers this redemption.
                storageRepository.saveRedeemedId(config.id)
                emitNavigationEvent(RedemptionConfirmationDestinations.SuccessScreen(config.redemptionMessage))
            }
        }
    }

    /**
     * Shows the code image enlarged.
     */
    fun showDialog() = _redemptionState.update { it.copy(showImageCodeDialog = true) }

    /**
     * The timer's deactivation also clears this flag.
     */
    fun hideDialog() = _redemptionState.update { it.copy(showImageCodeDialog = false) }

    override fun onCleared() {
        // Undoes the registration made in init before the view model goes away.
        deviceRollListener.unregisterListener(rollListener)
        super.onCleared()
    }
}
