package it.quanolio.shopping.factory.strategies

/**
 * Ways the shop list can be arranged.
 */
enum class ShopListStrategy {
    CATEGORIES_COLLAPSED,
    CATEGORIES_EXPANDED,
    SHOPS_ALPHABETICAL
}
