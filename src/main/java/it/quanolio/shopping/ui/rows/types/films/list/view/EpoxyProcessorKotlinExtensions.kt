/*
 * Adds a FilmsListItem_ configured by the builder block to the collector.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.filmsListItem(modelInitializer: FilmsListItemBuilder.() -> Unit) {
    add(FilmsListItem_().apply(modelInitializer))
}
