package it.quanolio.shopping.ui.shops.viper

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ShopEvent : UiEvent {
    object LoadShops : ShopEvent()
    object StartSearchEvent : ShopEvent()
    object OnDestroyView : ShopEvent()
    object IntroShopsSubscribedEvent : ShopEvent()
    object ShopFollowSkipEvent : ShopEvent()

    /**
     * Carries the expanded state before the toggle, as reported by the list.
     */
    data class ToggleExpansionForList(val hasExpandedItems: Boolean) : ShopEvent()
    data class ExpandCategoryEvent(val shopCategory: ShopCategory, val isExpanded: Boolean) : ShopEvent()
    data class ShopClickUiEvent(val shop: Shop) : ShopEvent()
    data class UpdateShopFollowStateEvent(val shop: Shop) : ShopEvent()

    /**
     * followedCount is how many of the category's active shops were followed when it was clicked.
     */
    data class UpdateCategoryFollowStateEvent(val shopCategory: ShopCategory, val followedCount: Int) : ShopEvent()
    data class DialogButtonClicked(val dialogType: DialogType, val dialogButtonType: DialogButtonType) : ShopEvent()
}
