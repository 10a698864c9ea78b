/*
 * Koin module that provides HomeHeaderViewModel, resolving each named dependency from the graph by
 * its type. The last argument is true only when the resolved AppStrategiesFactory has a non-null
 * mapStrategy.
 */
package it.quanolio.shopping.ui.home

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.home.header.HomeHeaderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    viewModel {
        HomeHeaderViewModel(
            getOpeningHours = get(),
            guestRepository = get(),
            appStrategiesFactory = get(),
            visitUsCardsFactory = get(),
            authFacadeAdapter = get(),
            eventsLogger = get(),
            observeBalanceUseCase = get(),
            get<AppStrategiesFactory>().mapStrategy != null
        )
    }
}
