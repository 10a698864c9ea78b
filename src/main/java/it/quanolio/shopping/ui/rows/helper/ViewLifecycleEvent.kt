/*
 * Singleton markers, one for each lifecycle callback, sent as UiEvent values so that subscribers
 * can select them by type with ofType.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ViewLifecycleEvent : UiEvent {
    object AfterOnCreate : ViewLifecycleEvent()

    object AfterOnStart : ViewLifecycleEvent()

    object AfterOnResume : ViewLifecycleEvent()

    object BeforeOnPause : ViewLifecycleEvent()

    object BeforeOnStop : ViewLifecycleEvent()

    object BeforeOnDestroy : ViewLifecycleEvent()
}
