package it.quanolio.shopping.ui.dialogs

import it.quanolio.shopping.domain.common.model.DialogType

/**
 * The error dialogs shared by screens that use [LoadingErrorDialogDelegate].
 */
enum class ErrorDialogTypes : DialogType {
    /** A request to the backend failed. */
    SERVER_ERROR,
}
