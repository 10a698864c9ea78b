package it.quanolio.shopping.ui.shops.viper

import it.quanolio.shopping.domain.common.model.DialogType

/**
 * The shop list's error dialogs; a retry from one repeats the action that failed.
 */
enum class ShopDialogs : DialogType {
    LOAD_ERROR, OPEN_SHOP_ERROR
}
