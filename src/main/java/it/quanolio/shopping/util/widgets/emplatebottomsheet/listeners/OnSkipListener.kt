package it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners

/**
 * Told when the user skips a redirecting bottom sheet.
 */
fun interface OnSkipListener {
    fun onSkip()
}
