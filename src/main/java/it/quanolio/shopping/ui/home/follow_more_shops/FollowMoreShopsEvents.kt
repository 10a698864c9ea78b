package it.quanolio.shopping.ui.home.follow_more_shops

import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Events the follow-more-shops screen and its list send to the presenter.
 */
sealed class FollowMoreShopsEvents : UiEvent {
    /** The screen was created for the row with this id and title. */
    data class OnCreate(val rowId: Int, val rowTitle: String) : FollowMoreShopsEvents()

    /** The screen stopped while showing this row. */
    data class OnStop(val rowType: RowType, val rowId: Int) : FollowMoreShopsEvents()

    /** A shop of the list was clicked. */
    data class ShopClicked(val shop: Shop) : FollowMoreShopsEvents()

    /** The follow button of a shop was clicked. */
    data class ShopFollowClicked(val shop: Shop) : FollowMoreShopsEvents()

    /** A button of the alert dialog was pressed. */
    data class DialogButtonClicked(val dialogButtonType: DialogButtonType) : FollowMoreShopsEvents()

    object CloseClicked : FollowMoreShopsEvents()

    object SearchClicked : FollowMoreShopsEvents()
}
