package it.quanolio.shopping.ui.rows.types.films

import com.airbnb.epoxy.m0_2

/**
 * Each helper configures a new generated model, then adds it.
 */
inline fun m0_2.filmsRowListItem(modelInitializer: FilmsRowListItemBuilder.() -> Unit) {
    add(FilmsRowListItem_().apply(modelInitializer))
}

inline fun m0_2.filmRowSingleItem(
    modelInitializer: FilmRowSingleItemBuilder.() -> Unit
) {
    add(FilmRowSingleItem_().apply(modelInitializer))
}
