package it.quanolio.shopping.ui.mall.adapter

/**
 * One row of the mall list: the mall's name and the id it is switched to with.
 */
data class MallSelectorItem(val name: String, val id: Int)
