/*
 * Koin module for the game screens: each of the two view models is created per injection with a
 * string passed in as a parameter, while the attempt use case is a single shared instance bound to
 * its interface.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.game.GetGameAttemptByIdMapToStateUseCase
import it.quanolio.shopping.domain.game.IGetGameAttemptByIdMapToStateUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsViewModel
import it.quanolio.shopping.ui.rows.types.games.screen.GameScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val gamesModule = module {
  viewModel { (gameId: String) ->
    GameDetailsViewModel(
      serializedItem = gameId,
      eventLogger = get(),
      api = get(),
      gson = get(),
      isUserSignedIn = get(),
      isPointsEnabled = get<AppStrategiesFactory>().isPointsEnabled
    )
  }

  viewModel { (gameId: String) ->
    GameScreenViewModel(
      serializedItem = gameId,
      api = get(),
      eventLogger = get(),
      cacheCleaner = get(),
      guestRepository = get(),
      gson = get()
    )
  }

  single<IGetGameAttemptByIdMapToStateUseCase> { GetGameAttemptByIdMapToStateUseCase(get()) }
}
