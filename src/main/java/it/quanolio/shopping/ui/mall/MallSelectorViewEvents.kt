package it.quanolio.shopping.ui.mall

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the mall selector screen sends to its presenter.
 */
sealed class MallSelectorViewEvents : UiEvent {
    /** The mall with [mallId] was picked from the list. */
    data class MallItemClicked(val mallId: Int) : MallSelectorViewEvents()
}
