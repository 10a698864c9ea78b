package it.quanolio.shopping.ui.tiers.list

sealed class TierListEvent {
    /**
     * This is emitted when the view is created.
     */
    object ViewCreated : TierListEvent()

    /**
     * This is emitted when the 'Try again' button is clicked.
     */
    object TryAgainClicked : TierListEvent()


    /**
     * This carries the clicked tier's id, not its position in the list.
     */
    data class TierItemClicked(val tierId: Int): TierListEvent()
}
