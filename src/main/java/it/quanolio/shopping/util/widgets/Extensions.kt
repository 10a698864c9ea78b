/*
 * Small stateless extension and top-level helpers for Android screens. They cover the action bar
 * up button, resource lookups, view visibility, dialogs, and running code later or only in debug
 * builds. Each one wraps one or two framework calls, so they can be called in any order. The
 * Fragment ones get their Context through requireContext or requireActivity, so the fragment must
 * be attached.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import it.quanolio.shopping.BuildConfig
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.model.ButtonsDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import java.util.Date

fun ActionBar.showCustomBackButton(customIcon: Drawable) {
    setHomeAsUpIndicator(customIcon)
    setDisplayHomeAsUpEnabled(true)
}

fun ActionBar.showDefaultBackButton() {
    // Resource id 0 drops any custom indicator and falls back to the theme's default up arrow.
    setHomeAsUpIndicator(0)
    setDisplayHomeAsUpEnabled(true)
}

fun ActionBar.showBackButton() {
    setDisplayHomeAsUpEnabled(true)
}

fun ActionBar.hideBackButton() {
    setDisplayHomeAsUpEnabled(false)
}

/**
 * True when date is null or strictly more than millis have elapsed; a date exactly 5000 ms old
 * with millis 5000 gives false.
 */
fun passedAtLeast(date: Date?, millis: Long): Boolean =
    date == null || Date().time - date.time > millis

fun Fragment.getColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(requireContext(), colorRes)
}

// Runs the action only in debug builds
fun isDebug(action: () -> Unit) {
    if (BuildConfig.DEBUG) action()
}

/**
 * Any exception from the lookup, such as an unknown id, yields default instead of propagating.
 */
fun Context.getStringSafe(@StringRes stringRes: Int, default: String = ""): String =
    try {
        getString(stringRes, 0)
    } catch (ex: Exception) {
        default
    }

fun Fragment.getDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(requireContext(), drawableRes)
}

fun Context.getTintedDrawable(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)?.let {
        // mutate gives this drawable its own state so the tint does not spread to others loaded
        // from the same resource.
        it.mutate()
        it.setTint(ContextCompat.getColor(this, colorRes))
        it
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

inline fun <T : Any> withNotNull(value: T?, block: (T) -> Unit) {
    if (value != null) {
        block(value)
    }
}

fun Fragment.showGoToSignIn(callback: () -> Unit) {
    AlertDialog.Builder(requireActivity())
        .setTitle(getString(R.string.in_context_sign_in_dialog_title))
        .setMessage(getString(R.string.in_context_sign_in_dialog_body))
        .setPositiveButton(R.string.sign_in) { _, _ -> callback() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

fun Fragment.startFragment(@IdRes containerId: Int, fragment: Fragment, tag: String? = null) {
    // Uses the child fragment manager; commit schedules the replace rather than running it
    // immediately.
    childFragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
}

/**
 * Returns a new list with element appended, or the receiver itself when element is null.
 */
fun <T> List<T>.addIfNotNull(element: T?): List<T> =
    element?.let { this + it } ?: this

/**
 * The same as list.addIfNotNull(element), for callers that pass the list as an argument.
 */
@JvmName("addIfNotNullTo")
fun <T> addIfNotNull(list: List<T>, element: T?): List<T> = list.addIfNotNull(element)

fun EditText.onDone(callback: () -> Unit) {
    // Only the Done action is consumed; other actions return false so default handling still runs.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            callback.invoke()
            true
        } else false
    }
}

/**
 * [EditText.onDone] for the callers that pass the field as an argument.
 */
@JvmName("onDoneOf")
fun onDone(editText: EditText, callback: () -> Unit) = editText.onDone(callback)

fun withDelay(delayMillis: Long, block: () -> Unit) {
    // block runs on the UI thread after delayMillis from any calling thread, and nothing is
    // returned to cancel it.
    Handler(Looper.getMainLooper()).postDelayed({ block.invoke() }, delayMillis)
}

fun AlertDialog.Builder.configButtons(
    buttonsDialogState: ButtonsDialogState<out DialogType>,
    clickAction: (dialogType: DialogType, dialogButtonType: DialogButtonType) -> Unit = { _, _ -> }
): AlertDialog.Builder {
    // A button is added only when its config is Shown, and its click reports the dialog type and
    // which button was pressed.
    with(buttonsDialogState.positiveButtonConfig) {
        if (this is DialogButtonConfig.Shown)
            setPositiveButton(this.text) { _, _ ->
                clickAction.invoke(
                    buttonsDialogState.dialogType,
                    DialogButtonType.Positive
                )
            }
    }
    with(buttonsDialogState.negativeButtonConfig) {
        if (this is DialogButtonConfig.Shown)
            setNegativeButton(this.text) { _, _ ->
                clickAction.invoke(
                    buttonsDialogState.dialogType,
                    DialogButtonType.Negative
                )
            }
    }
    return this
}
