/*
 * Builder-lambda helpers that add a vertical list film model or a single film row model to a
 * ModelCollector.
 */
package it.quanolio.shopping.ui.rows.types.films

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.filmsRowListItem(modelInitializer: FilmsRowListItemBuilder.() -> Unit) {
    add(FilmsRowListItem_().apply(modelInitializer))
}

inline fun ModelCollector.filmRowSingleItem(
    modelInitializer: FilmRowSingleItemBuilder.() -> Unit
) {
    add(FilmRowSingleItem_().apply(modelInitializer))
}
