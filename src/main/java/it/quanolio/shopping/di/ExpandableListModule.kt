/*
 * Registers a factory for the expandable list view model, whose list and navigator come from
 * parameters at lookup time and whose logger comes from the graph.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListViewModel
import it.quanolio.shopping.ui.navigation.INavigator
import org.koin.dsl.module

val expandableListModule = module {
    // parameters: the card list first, then the navigator
    factory { parameters ->
        ExpandableListViewModel(
            list = parameters.component1(),
            navigator = parameters.component2<INavigator>(),
            logger = get()
        )
    }
}
