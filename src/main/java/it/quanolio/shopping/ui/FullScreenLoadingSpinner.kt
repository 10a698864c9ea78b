/*
 * Builds its whole dialog in code: a FrameLayout with an indeterminate ProgressBar centred in it,
 * placed in a plain Dialog whose window is stretched over the screen with a transparent
 * background.
 */
package it.quanolio.shopping.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A spinner over the whole screen that blocks input until it is dismissed; back presses and
 * outside taps do not close it.
 */
class FullScreenLoadingSpinner : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, not only the dialog, as DialogFragment applies its own cancelable
        // flag to the dialog it shows.
        isCancelable = false
        val content = FrameLayout(requireContext()).apply {
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
        return Dialog(requireContext()).apply {
            setContentView(content)
            setCanceledOnTouchOutside(false)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Called after setContentView so the window fills the screen and takes the touches
                // around the spinner.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
