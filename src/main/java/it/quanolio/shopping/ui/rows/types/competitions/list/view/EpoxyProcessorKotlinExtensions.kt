package it.quanolio.shopping.ui.rows.types.competitions.list.view

import com.airbnb.epoxy.m0_2

/**
 * Attributes are set on the new model before it is added.
 */
inline fun m0_2.competitionsListItem(
    modelInitializer: CompetitionsListItemBuilder.() -> Unit
) {
    add(CompetitionsListItem_().apply(modelInitializer))
}
