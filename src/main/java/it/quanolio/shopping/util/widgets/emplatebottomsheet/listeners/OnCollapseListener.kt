package it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners

/**
 * Told when a persistent bottom sheet has collapsed.
 */
fun interface OnCollapseListener {
    fun onCollapse()
}
