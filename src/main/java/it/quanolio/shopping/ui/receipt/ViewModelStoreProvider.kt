/*
 * Returns the activity's ViewModelStore, read on each call rather than captured at construction.
 */
package it.quanolio.shopping.ui.receipt

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
