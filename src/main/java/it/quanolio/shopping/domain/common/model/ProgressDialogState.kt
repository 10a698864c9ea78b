package it.quanolio.shopping.domain.common.model

/**
 * The blocking progress dialog: [Shown] or [Dismissed].
 */
sealed interface ProgressDialogState {
    object Shown : ProgressDialogState
}
