package it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory

import io.reactivex.Single
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig

/**
 * Builds the "visit us" cards: the mall's opening hours and, when the mall has a location, a map.
 */
interface IVisitUsCardsFactory {
    fun makeItems(): Single<List<CardConfig>>
}
