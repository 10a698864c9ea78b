package it.quanolio.shopping.domain.common.model

/**
 * A shown dialog with up to two buttons; [dialogType] is reported back with each button click.
 */
interface ButtonsDialogState<T : DialogType> {
    val dialogType: T
    val positiveButtonConfig: DialogButtonConfig
    val negativeButtonConfig: DialogButtonConfig
}
