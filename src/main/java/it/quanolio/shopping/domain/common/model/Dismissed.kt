package it.quanolio.shopping.domain.common.model

/**
 * No dialog of the kind is shown.
 */
object Dismissed : AlertDialogState, ProgressDialogState, NumberInputDialogState
