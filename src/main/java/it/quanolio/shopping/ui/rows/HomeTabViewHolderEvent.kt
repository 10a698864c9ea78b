package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * What happened to the view holder of one entry of the home rows; the holder's hash code tells
 * holders apart.
 */
sealed class HomeTabViewHolderEvent : UiEvent {
    abstract val holderHashCode: Int
    abstract val item: Loadable<*>
    abstract val row: Row

    /** The holder's visibility state changed (Epoxy's VisibilityState value). */
    data class VisibilityChanged(
        override val holderHashCode: Int,
        override val item: Loadable<*>,
        val visibilityStateInt: Int,
        override val row: Row,
    ) : HomeTabViewHolderEvent()

    /** The holder was bound to [item]. */
    data class Bound(
        override val holderHashCode: Int,
        override val item: Loadable<*>,
        override val row: Row,
    ) : HomeTabViewHolderEvent()
}
