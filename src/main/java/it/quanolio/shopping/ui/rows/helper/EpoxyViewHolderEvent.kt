package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * What happened to the view holder of one list entry; the holder's hash code tells holders apart.
 */
sealed class EpoxyViewHolderEvent<T> : UiEvent {
    abstract val viewHolderHashcode: Int
    abstract val loadable: Loadable<T>

    /** The holder's visibility state changed (Epoxy's VisibilityState value in [position]). */
    data class VisibilityChanged<T>(
        override val viewHolderHashcode: Int,
        override val loadable: Loadable<T>,
        val position: Int,
    ) : EpoxyViewHolderEvent<T>()

    /** The holder was bound to [loadable]. */
    data class Bound<T>(
        override val viewHolderHashcode: Int,
        override val loadable: Loadable<T>,
    ) : EpoxyViewHolderEvent<T>()
}
