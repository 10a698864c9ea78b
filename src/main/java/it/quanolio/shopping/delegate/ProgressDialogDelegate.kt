/*
 * Shows a full-screen loading spinner fragment for ProgressDialogState only after a grace delay,
 * so work that finishes sooner never flashes the spinner. Shown and Dismissed both first clear
 * pending callbacks on a main-thread handler. Dismissed then hides the spinner if one was ever
 * created. A show needs the context to be an AppCompatActivity with a live fragment manager, and
 * while its state is saved the show is retried after the same delay.
 */
package it.quanolio.shopping.delegate

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.FullScreenLoadingSpinner

/**
 * A delegate that handles showing a dialog according to [ProgressDialogState].
 * */
@StabilityInferred(parameters = 0)
class ProgressDialogDelegate(
    val context: Context,
) : IProgressDialogDelegate, ISupportProgressDialogDelegate {

    /**
     * This is kept as a Lazy object instead of a delegated property, so isInitialized() lets
     * hideDialog skip building a spinner just to dismiss it.
     */
    private val loadingDialog = lazy { FullScreenLoadingSpinner() }

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private fun hideDialog() {
        if (loadingDialog.isInitialized()) {
            loadingDialog.value.dismiss()
        }
    }

    private fun showDialog() {
        // This guard stops the same fragment from being added twice.
        if (loadingDialog.isInitialized() && loadingDialog.value.isAdded) return

        (context as? AppCompatActivity)?.let { activity ->
            if (activity.isDestroyed || activity.supportFragmentManager.isDestroyed) return
            // While the state is saved the show cannot be committed; try again once it can.
            if (activity.supportFragmentManager.isStateSaved) {
                handler.postDelayed({ showDialog() }, GRACE_TIME)
                return
            }
            loadingDialog.value.show(
                activity.supportFragmentManager,
                null
            )
            // Running the transaction now makes isAdded true right away, so a quick second
            // showDialog returns at the guard.
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    override fun handleDialogsState(state: ProgressDialogState) {
        when (state) {
            is ProgressDialogState.Shown -> {
                // Cancelling earlier callbacks makes a repeated Shown restart the wait instead of
                // queuing several shows.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(
                    { showDialog() },
                    GRACE_TIME,
                )
            }

            Dismissed -> {
                // This drops pending shows and retries: a Dismissed 150 ms after Shown means the
                // spinner never appears.
                handler.removeCallbacksAndMessages(null)
                hideDialog()
            }
        }
    }

    override fun dismiss() = handleDialogsState(Dismissed)

    override fun show() = handleDialogsState(ProgressDialogState.Shown)

    companion object {
        // The delay is 200 ms, used both for the first show and for each retry while state is
        // saved.
        private const val GRACE_TIME = 200L
    }
}
