/*
 * Drives a card that shows a redemption ready for pickup, with a live countdown. On each resume it
 * clears its state, fetches active redemptions, skips any whose id is stored as redeemed, and
 * starts a timer on the first one left. Each timer tick refreshes the held redemption and posts
 * new card state. A card click logs the event and emits navigation carrying that latest
 * redemption.
 */
package it.quanolio.shopping.ui.redemption.card

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.guest.RedemptionActive
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.repository.IStorageRepository
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.redemption.ITimerUseCase
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.subscribeSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActiveRedemptionCardViewModel(
    private val eventsLogger: IEventsLogger,
    private val getString: IGetStringUseCase,
    private val timerUseCase: ITimerUseCase,
    private val api: ConsumerApi,
    private val storageRepository: IStorageRepository
) :
    NavigationViewModel<ActiveRedemptionDestinations>(), DefaultLifecycleObserver {

    private val _activeRedemptionState = MutableLiveData<ActiveRedemptionCardState>()
    val activeRedemptionState: LiveData<ActiveRedemptionCardState> = _activeRedemptionState
    private var activeRedemption: RedemptionActive? = null
    private var counterJob: Job? = null

    /**
     * Posting null text with a false flag replaces whatever the card last showed until a new fetch
     * produces a timer tick.
     */
    private fun resetState() {
        counterJob?.cancel()
        activeRedemption = null
        _activeRedemptionState.postValue(ActiveRedemptionCardState(null, false))
    }

    override fun onResume(owner: LifecycleOwner) {
        resetState()
        api.activeRedemptions()
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                // Only the first non-redeemed entry is used, and with none left the reset state
                // stays in place.
                it.filter { redemption ->
                    !storageRepository.redeemedIds.contains(redemption.id)
                }.getOrNull(0)?.let { active ->
                    counterJob?.cancel()
                    counterJob = startCounterJob(active)
                }
            }
    }

    fun onViewEvent(event: ActiveRedemptionEvent) {
        when (event) {
            is ActiveRedemptionEvent.CardClicked -> {
                // This is null until the first timer tick, so clicks before then do nothing.
                activeRedemption?.let {
                    eventsLogger.logRewardReadyForPickupClicked(it.id)
                    emitNavigationEvent(ActiveRedemptionDestinations.RedemptionConfirmation(it))
                }
            }
        }
    }

    private fun startCounterJob(active: RedemptionActive) = viewModelScope.launch {
        timerUseCase.invoke(active.deadline)
            .collect { state ->
                activeRedemption = active.copy(timerSecondsCount = state.timerSecondsCount)
                // The text is the reward-to-pick-up string filled with the formatted time, and the
                // flag comes straight from the timer state.
                _activeRedemptionState.postValue(
                    ActiveRedemptionCardState(
                        getString.invoke(R.string.reward_to_pick_up, state.formattedTime),
                        state.isActive
                    )
                )
            }
    }
}
