/*
 * Adds one CompetitionsListItem_ model, configured by the builder lambda, to the collector.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.competitionsListItem(
    modelInitializer: CompetitionsListItemBuilder.() -> Unit
) {
    add(CompetitionsListItem_().apply(modelInitializer))
}
