/*
 * Builds a GamesListItem_ model, configures it with the block, then adds it.
 */
package it.quanolio.shopping.ui.rows.types.games.list.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.gamesListItem(modelInitializer: GamesListItemBuilder.() -> Unit) {
    add(GamesListItem_().apply { modelInitializer() })
}
