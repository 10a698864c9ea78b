/*
 * Shows and hides one ProcessStatusFragment dialog in the hosting activity. The dialog is found by
 * a fixed tag, so a later show call updates the existing dialog instead of stacking another. When
 * the context is not an AppCompatActivity, showing does nothing.
 */
package it.quanolio.shopping.ui.receipt

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.util.status.ProcessStatusFragment
import it.quanolio.shopping.util.status.ProcessStatusModel

class ProcessStatusContainer(
    private val context: Context,
) {
    private fun showDialog() {
        if (context is AppCompatActivity) {
            ProcessStatusFragment().also {
                it.show(
                    context.supportFragmentManager,
                    TAG,
                )
            }
            // Commits the show transaction right away. Otherwise the tag lookup that follows
            // showDialog in showProcessStatus would still return null, and the first model would
            // never reach the new fragment.
            context.supportFragmentManager.executePendingTransactions()
        }
    }

    fun hideProcessStatus() {
        if (getStatusFragment(context) != null) {
            // Dismissal waits until the fragment's exit animation ends, and the callback looks the
            // fragment up again by tag.
            getStatusFragment(context)?.doAfterExitAnimation {
                getStatusFragment(context)?.dismiss()
            }
        }
    }

    fun showProcessStatus(processStatusModel: ProcessStatusModel) {
        if (context is AppCompatActivity) {
            if (getStatusFragment(context) != null) {
                getStatusFragment(context)?.show(processStatusModel)
            } else {
                showDialog()
                getStatusFragment(context)?.show(processStatusModel)
            }
        }
    }

    private fun getStatusFragment(context: Context) =
        (
            context as AppCompatActivity
        ).supportFragmentManager
            .findFragmentByTag(TAG) as? ProcessStatusFragment

    companion object {
        private const val TAG = "process_Status_fragment"
    }
}
