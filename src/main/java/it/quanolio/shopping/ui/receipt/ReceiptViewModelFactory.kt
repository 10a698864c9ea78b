/*
 * Builds a Koin ViewModelProvider.Factory that creates ReceiptScannerViewModel, resolving
 * dependencies from the activity's Koin scope with the optional qualifier and parameters.
 */
package it.quanolio.shopping.ui.receipt

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.qualifier.Qualifier

class ReceiptViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?,
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    /**
     * Each call builds a new factory and looks up the Koin scope from the activity at that moment.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        KoinViewModelFactory(
            kClass = ReceiptScannerViewModel::class,
            scope = activity.getKoinScope(),
            qualifier = qualifier,
            params = parameters,
        )
}
