/*
 * State flows one way. loadActionTriggers posts Loading, fetches on ioScheduler, stores the list
 * in triggers, then posts Success or Error to the LiveData the screen observes. Card indices from
 * view events are resolved against that stored list, so the cards and triggers must stay in the
 * same order. Loading starts in init, so the first state is posted as soon as the view model is
 * built. All subscriptions share one CompositeDisposable, which onCleared clears.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.domain.action_triggers.IGetActionTriggersUseCase
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToCardStateUseCase
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.repository.IActionTriggersRepository
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEvent
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import timber.log.Timber

/**
 * The row of action-trigger cards: loads the triggers, maps them to card states and hands card
 * presses to the shared action-card bus (the actions modal acts on them).
 */
class HorizontalActionsViewModel(
    /** A recreated screen hands its own navigator to the kept view model. */
    var navigator: IHorizontalActionsNavigator,
    private val getActionTriggers: IGetActionTriggersUseCase,
    private val mapActionTriggerToCardState: IMapActionTriggerToCardStateUseCase,
    private val actionTriggersRepository: IActionTriggersRepository,
    private val sharedActionCardEventBus: ISharedActionCardEventBus,
    private val ioScheduler: Scheduler,
    private val logger: IEventsLogger,
    private val getMapActionTriggerToExpandableCard: IMapActionTriggerToExpandableCardUseCase,
) : ViewModel() {

    /**
     * Written with postValue, because results arrive on the io thread. Several quick posts can
     * collapse into only the last one.
     */
    private val state = MutableLiveData<HorizontalActionsCardState>()

    private val disposables = CompositeDisposable()

    /** The triggers behind the cards shown, in the same order. */
    @Volatile
    private var triggers: List<ActionTrigger> = emptyList()

    init {
        loadActionTriggers()
    }

    fun getStateLiveData(): LiveData<HorizontalActionsCardState> = state

    fun onViewEvent(event: HorizontalActionsCardViewEvent) {
        when (event) {
            HorizontalActionsCardViewEvent.TryAgainClicked -> reload()
            is HorizontalActionsCardViewEvent.ItemClicked -> triggers.getOrNull(event.index)?.let {
                logger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_ACTION_TRIGGER)
                sharedActionCardEventBus.sendEvent(SharedActionCardEvent.ActionClicked(it, event.screen))
            }
            // All actions are explained, the pressed one expanded.
            is HorizontalActionsCardViewEvent.InfoClicked -> if (event.index in triggers.indices) {
                // Triggers the mapper turns into null are left out, so card positions in the info
                // screen may differ from trigger indices.
                navigator.openActionsInfo(
                    triggers.mapIndexedNotNull { index, trigger ->
                        getMapActionTriggerToExpandableCard(trigger, index == event.index)
                    }
                )
            }
        }
    }

    /** A retry drops the cached triggers, so the failed request is really made again. */
    private fun reload() {
        // onErrorComplete lets a failed invalidation still go on to reload.
        disposables.add(
            actionTriggersRepository.invalidateCache()
                .subscribeOn(ioScheduler)
                .onErrorComplete()
                .subscribe({ loadActionTriggers() }, Timber::e)
        )
    }

    private fun loadActionTriggers() {
        // Loading is posted before each request, so a retry shows the loading state again.
        state.postValue(HorizontalActionsCardState.Loading)
        // There is no observeOn, so both callbacks run on the io thread. That is why triggers is
        // volatile and state is only posted.
        disposables.add(
            getActionTriggers()
                .subscribeOn(ioScheduler)
                .subscribe(
                    { loaded ->
                        triggers = loaded
                        state.postValue(
                            HorizontalActionsCardState.Success(loaded.map { mapActionTriggerToCardState(it) })
                        )
                    },
                    { error ->
                        Timber.e(error)
                        state.postValue(HorizontalActionsCardState.Error(error))
                    }
                )
        )
    }

    override fun onCleared() {
        // Disposes pending loads, so their callbacks no longer post after the view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
