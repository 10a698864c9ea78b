package it.quanolio.shopping.ui.common.event

/**
 * Marker for every event a screen sends from its view to its presenter or view model.
 */
interface UiEvent
