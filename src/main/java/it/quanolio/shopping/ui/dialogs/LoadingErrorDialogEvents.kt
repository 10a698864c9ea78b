/*
 * Composable helpers that bind a delegate's flows to the screen. One renders the error dialog from
 * the collected state and forwards button presses to the caller. The other shows or hides a
 * progress dialog whenever the collected loading flag changes.
 */
@file:JvmName("LoadingErrorDialogDelegateKt")

package it.quanolio.shopping.ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.composables.dialog.StatefulAlertDialog

/**
 * Handle common events
 */
@Composable
fun LifecycleOwner.observeErrorDialogEvents(
    viewModel: ILoadingErrorDialogDelegate,
    handleDialogEvents: (DialogType, DialogButtonType) -> Unit,
) {
    val errorDialogState = viewModel.errorDialogState.collectAsState().value

    StatefulAlertDialog(errorDialogState, handleDialogEvents)
}

@Composable
fun LifecycleOwner.observeLoadingEvents(
    viewModel: ILoadingErrorDialogDelegate,
) {
    val context = LocalContext.current
    // Remembered so the same progress dialog is reused across recompositions instead of a new one
    // being built each time.
    val progressDialogDelegate = remember { ProgressDialogDelegate(context) }

    if (viewModel.loadingState.collectAsState().value) {
        progressDialogDelegate.show()
    } else {
        progressDialogDelegate.dismiss()
    }
}
