/*
 * Bus holding two streams, one for card events and one for the current open or closed card state.
 * Producers call sendEvent and notifyStateChange, and subscribers read the matching observables.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SharedActionCardEventBus: ISharedActionCardEventBus {
    /**
     * Subscribers only get events sent after they subscribe, because earlier events are not
     * replayed.
     */
    private val events: PublishSubject<SharedActionCardEvent> = PublishSubject.create<SharedActionCardEvent>()
    /**
     * Starts as Closed and replays the latest state to each new subscriber.
     */
    private val state: BehaviorSubject<ActionCardState> = BehaviorSubject.createDefault(ActionCardState.ActionCardClosed)
    override fun toCardStateObservable(): Observable<ActionCardState> = state
    override fun toEventsObservable(): Observable<SharedActionCardEvent> = events

    override fun sendEvent(sharedActionCardEvent: SharedActionCardEvent) {
        events.onNext(sharedActionCardEvent)
    }

    override fun notifyStateChange(newState: ActionCardState) {
        state.onNext(newState)
    }
}
