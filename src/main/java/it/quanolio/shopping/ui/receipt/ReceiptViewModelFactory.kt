package it.quanolio.shopping.ui.receipt

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Each call builds a new factory; qualifier and parameters may be null and are passed through.
 */
class ReceiptViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: ac.a_2?,
    private val parameters: (() -> Any?)?,
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory =
        pb.a_2.a(
            owner,
            ReceiptScannerViewModel::class,
            qualifier,
            parameters,
            null,
            jb.a_2.a(activity),
        )
}
