/*
 * show appends to the queue and starts showNext only while shownView is null. showNext inflates
 * and binds one toast, adds it to the container and, for a finite display time, posts hideCurrent.
 * hideNow cancels that post and then runs hideAndShowNext, so every exit path (the timer, a tap, a
 * button or hideToastAndClearQueue) removes the shown view, clears shownView and pulls the next
 * entry. The queue, shownView and the handler are the shared state.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import it.quanolio.shopping.R

/**
 * Shows QuanolioToastData one at a time in the activity's toast container. Toasts asked for while
 * one is showing wait in a queue. A toast leaves after its display time (never, when infinite),
 * on a tap when it is cancelable, or on a tap of one of its buttons. The queue is dropped when the
 * activity is destroyed.
 */
class QuanolioToastManager(
    private val activity: AppCompatActivity,
    private val container: RelativeLayout,
) {

    /**
     * Holds only waiting toasts, in arrival order; showNext takes the shown one out.
     */
    private val queue = ArrayDeque<QuanolioToastData>()

    /**
     * Bound to the main looper, so the timed hide runs on the UI thread that owns the container.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Non-null exactly while a toast sits in the container; show uses null to mean that nothing is
     * showing.
     */
    private var shownView: View? = null

    /**
     * One instance is reused, because removeCallbacks can cancel a pending hide only when it
     * receives the same Runnable that was posted.
     */
    private val hideCurrent = Runnable { hideAndShowNext() }

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The pending hide is dropped so that it does not run against the views of a
                // destroyed activity.
                handler.removeCallbacks(hideCurrent)
                queue.clear()
            }
        })
    }

    fun show(toastData: QuanolioToastData) {
        queue.addLast(toastData)
        // While a toast is showing, the new one only waits; hideAndShowNext reaches it later.
        if (shownView == null) showNext()
    }

    private fun showNext() {
        // An empty queue ends the chain and leaves shownView null, so the next show starts at
        // once.
        val data = queue.removeFirstOrNull() ?: return
        // With attachToRoot false the container supplies the layout params, and the view is added
        // later by addView.
        val view = LayoutInflater.from(activity).inflate(R.layout.quanolio_toast, container, false)

        view.findViewById<View>(R.id.quanolio_toast_side)
            .setBackgroundColor(ContextCompat.getColor(activity, data.backgroundColorRes))
        view.findViewById<TextView>(R.id.quanolio_toast_title).apply {
            text = data.title
            visibility = if (data.title.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.quanolio_toast_message).apply {
            text = data.message
            visibility = if (data.message.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.quanolio_toast_icon).apply {
            // A resource id of 0 means that there is no icon.
            if (data.drawableRes != 0) {
                setImageResource(data.drawableRes)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        view.findViewById<View>(R.id.quanolio_toast_loading).visibility =
            if (data.loading) View.VISIBLE else View.GONE

        val buttons = view.findViewById<LinearLayout>(R.id.quanolio_toast_buttons)
        // Null entries are skipped. Each button runs its own listener first and then hides the
        // toast, which also advances the queue.
        data.toastButtonData.filterNotNull().forEach { buttonData ->
            buttons.addView(Button(activity).apply {
                setText(buttonData.messageRes)
                isAllCaps = false
                setOnClickListener {
                    buttonData.onClickListener.onClick(it)
                    hideNow()
                }
            })
        }
        buttons.visibility = if (buttons.childCount > 0) View.VISIBLE else View.GONE

        if (data.cancelable) {
            view.setOnClickListener { hideNow() }
        }

        container.addView(view)
        shownView = view
        // Int.MAX_VALUE means infinite: no timer is posted, so only a tap, a button or
        // hideToastAndClearQueue removes the toast.
        if (data.displayTime != Int.MAX_VALUE) {
            handler.postDelayed(hideCurrent, data.displayTime.toLong())
        }
    }

    /** Drops the waiting toasts and hides the one shown. */
    fun hideToastAndClearQueue() {
        // The queue is cleared first, so the showNext inside hideNow finds nothing and the
        // container stays empty.
        queue.clear()
        hideNow()
    }

    private fun hideNow() {
        // Without this, the old timer would still fire and hide the following toast early.
        handler.removeCallbacks(hideCurrent)
        hideAndShowNext()
    }

    private fun hideAndShowNext() {
        shownView?.let(container::removeView)
        shownView = null
        showNext()
    }
}
