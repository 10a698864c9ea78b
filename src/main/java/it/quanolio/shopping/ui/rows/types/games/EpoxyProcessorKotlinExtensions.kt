/*
 * Each helper adds a game row model, in list or single layout, configured by its builder block, to
 * the collector.
 */
package it.quanolio.shopping.ui.rows.types.games

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.gameRowListItem(modelInitializer: GameRowListItemBuilder.() -> Unit) {
    add(GameRowListItem_().apply(modelInitializer))
}
inline fun ModelCollector.gameRowSingleItem(modelInitializer: GameRowSingleItemBuilder.() -> Unit) {
    add(GameRowSingleItem_().apply(modelInitializer))
}
