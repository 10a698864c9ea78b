package it.quanolio.shopping.domain.common.model

import android.content.Context
import androidx.annotation.StringRes
import it.quanolio.shopping.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An alert dialog: [Shown] or [Dismissed].
 */
sealed interface AlertDialogState {

    data class Shown(
        override val dialogType: DialogType,
        override val positiveButtonConfig: DialogButtonConfig = DialogButtonConfig.Hidden,
        override val negativeButtonConfig: DialogButtonConfig = DialogButtonConfig.Hidden,
        val title: String? = null,
        val message: String? = null,
    ) : AlertDialogState, ButtonsDialogState<DialogType> {

        companion object {
            /**
             * An error dialog showing [body], whose Positive button retries and Negative button
             * closes. [dialogTag] tells the screen which action to retry.
             */
            fun tryAgain(
                body: String?,
                dialogTag: DialogType = TryAgainDialog.TRY_AGAIN,
            ) = Shown(
                dialogType = dialogTag,
                positiveButtonConfig = DialogButtonConfig.Shown(DialogTexts(R.string.try_again)),
                negativeButtonConfig = DialogButtonConfig.Shown(DialogTexts(R.string.close)),
                title = DialogTexts(R.string.error_occurred),
                message = body,
            )
        }
    }
}

/**
 * The dialog type of a [AlertDialogState.Shown.tryAgain] dialog on a screen that has only one.
 */
enum class TryAgainDialog : DialogType {
    TRY_AGAIN
}

/**
 * The in-context sign-in prompt, reported back with this dialog type: Positive goes to sign-in,
 * Negative cancels.
 */
fun DialogType.toSignInDialogState(): AlertDialogState = AlertDialogState.Shown(
    dialogType = this,
    positiveButtonConfig = DialogButtonConfig.Shown(DialogTexts(R.string.sign_in)),
    negativeButtonConfig = DialogButtonConfig.Shown(DialogTexts(R.string.cancel)),
    title = DialogTexts(R.string.in_context_sign_in_dialog_title),
    message = DialogTexts(R.string.in_context_sign_in_dialog_body),
)

/**
 * The fixed texts of the dialogs built here, from the application context bound in Koin.
 */
private object DialogTexts : KoinComponent {
    private val context: Context by inject()

    operator fun invoke(@StringRes resId: Int): String = context.getString(resId)
}
