package it.quanolio.shopping.ui.composables.common

/**
 * What ItemCardView draws for one row item: an image of imageRatio (width / height) above a title
 * and an optional subtitle.
 */
interface RowItemCardConfig {
    val id: Int
    val title: String
    val subtitle: String?
    val imageUrl: String
    val imageRatio: Float
}
