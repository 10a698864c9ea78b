package it.quanolio.shopping.ui.tiers.model

import android.graphics.drawable.Drawable

/**
 * One entry of the horizontal tiers list: the tier's id (passed on when it is clicked), its name
 * and its resolved icon (null when the tier's icon has no drawable).
 */
data class TiersListModel(
    val id: Int,
    val name: String,
    val icon: Drawable?,
)
