/*
 * Turns the Android lifecycle callbacks of one owner into a stream of ViewLifecycleEvent values on
 * a PublishSubject. Calling bindLifecycleEventsEmitter on an owner registers this observer and
 * keeps that owner's Lifecycle. Each callback then emits the matching event. onDestroy emits the
 * last event, unregisters the observer and drops the stored reference.
 */
package it.quanolio.shopping.ui.rows.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.PublishSubject

class LifeCycleEventsEmitter : ILifeCycleEventsEmitter, DefaultLifecycleObserver {

    private var lifecycle: Lifecycle? = null

    /**
     * A PublishSubject replays nothing, so subscribers only see events emitted after they
     * subscribe.
     */
    override val lifecycleEvents: PublishSubject<ViewLifecycleEvent> = PublishSubject.create()

    override fun LifecycleOwner.bindLifecycleEventsEmitter() {
        // Stored so that onDestroy can unregister from the same Lifecycle.
        this@LifeCycleEventsEmitter.lifecycle = this.lifecycle
        this.lifecycle.addObserver(this@LifeCycleEventsEmitter)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnCreate)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Emitted before unregistering, so subscribers still receive it and can release their own
        // subscriptions.
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnDestroy)
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnPause)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnResume)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnStop)
    }
}
