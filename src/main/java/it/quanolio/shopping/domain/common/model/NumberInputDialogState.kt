package it.quanolio.shopping.domain.common.model

/**
 * A dialog with a number input field: [Shown] or [Dismissed].
 */
sealed interface NumberInputDialogState {

    /**
     * [inputFieldValue] is put in the field when the dialog opens; null leaves the field empty.
     */
    data class Shown<T : DialogType>(
        override val dialogType: T,
        override val positiveButtonConfig: DialogButtonConfig = DialogButtonConfig.Hidden,
        override val negativeButtonConfig: DialogButtonConfig = DialogButtonConfig.Hidden,
        val title: String? = null,
        val message: String? = null,
        val inputFieldValue: String? = null,
    ) : NumberInputDialogState, ButtonsDialogState<T>
}
