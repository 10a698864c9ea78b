package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

/**
 * it is a data class made for store information about the opening and closing hours of the shop
 */
data class Day(val open: String, val close: String)
