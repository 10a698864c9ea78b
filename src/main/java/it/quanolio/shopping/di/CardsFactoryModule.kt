/*
 * Koin module that binds IVisitUsCardsFactory to one shared VisitUsCardsFactory, with its three
 * constructor arguments resolved from other Koin definitions on first request.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.IVisitUsCardsFactory
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.VisitUsCardsFactory
import org.koin.dsl.module

val cardsFactoryModule = module {
    single<IVisitUsCardsFactory> {
        VisitUsCardsFactory(
            getOpeningHours = get(),
            organizationRepository = get(),
            getString = get(),
        )
    }
}
