/*
 * Animates a view change with an androidx Transition on its parent, optionally after a delay, and
 * calls back when the animation ends.
 */
package it.quanolio.shopping.util.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.Transition.TransitionListener
import androidx.transition.TransitionManager
import timber.log.Timber

fun View.transition(
    action: View.() -> Unit,
    afterTransition: () -> Unit = { },
    transition: Transition = Slide(Gravity.BOTTOM)
) {
    // Failures, such as a parent that is not a ViewGroup, are only logged, and action then does
    // not run.
    try {
        transition.addListener(object : TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                afterTransition()
                // Removing itself stops a passed-in Transition from firing afterTransition again
                // on later uses.
                transition.removeListener(this)
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
            }
        })

        // Must come before action so the transition records the start state and animates what
        // action changes.
        TransitionManager.beginDelayedTransition(
            (this.parent) as ViewGroup,
            transition
        )

        action()
    } catch (e: Exception) {
        Timber.d("Failed to animate view $e")
    }
}

fun View.transitionDelay(
    action: View.() -> Unit,
    delayMillis: Long,
    afterTransition: () -> Unit = { },
    transition: Transition = Slide(Gravity.BOTTOM)
) {
    // View.postDelayed runs the transition on the UI thread.
    postDelayed({
        transition(action, afterTransition, transition)
    }, delayMillis)
}
