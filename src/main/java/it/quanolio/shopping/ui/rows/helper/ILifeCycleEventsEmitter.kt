package it.quanolio.shopping.ui.rows.helper

import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.PublishSubject

/**
 * Emits the lifecycle callbacks of the [LifecycleOwner] it is bound to (see [LifeCycleEventsEmitter]).
 */
interface ILifeCycleEventsEmitter : ILifeCycleEventsSource {
    override val lifecycleEvents: PublishSubject<ViewLifecycleEvent>

    /** Starts emitting this owner's lifecycle callbacks. */
    fun LifecycleOwner.bindLifecycleEventsEmitter()
}
