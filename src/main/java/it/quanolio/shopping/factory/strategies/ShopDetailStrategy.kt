package it.quanolio.shopping.factory.strategies

/**
 * Various options allowed to certain values in the shop details.
 */
enum class ShopDetailStrategy {
    FORMATTED,
    DIALOG
}
