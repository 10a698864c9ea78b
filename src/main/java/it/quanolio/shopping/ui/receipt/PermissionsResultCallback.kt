package it.quanolio.shopping.ui.receipt

/**
 * Shared no-op: the permission request's results are deliberately ignored.
 */
internal object PermissionsResultCallback : (Map<String, Boolean>) -> Unit {
    override operator fun invoke(it: Map<String, Boolean>) {
        // The permission results are not used.
    }
}
