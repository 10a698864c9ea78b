package it.quanolio.shopping.ui.home.check_in.actions

import io.reactivex.Observable

/**
 * App-wide bus between the action cards (home row, main activity) and the actions modal: carries
 * click events and the open/closed state of the card.
 */
interface ISharedActionCardEventBus {
    fun toCardStateObservable(): Observable<ActionCardState>

    fun toEventsObservable(): Observable<SharedActionCardEvent>

    fun sendEvent(sharedActionCardEvent: SharedActionCardEvent)

    fun notifyStateChange(newState: ActionCardState)
}
