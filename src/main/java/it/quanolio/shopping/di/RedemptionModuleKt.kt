/*
 * Koin module for redemption: the confirmation view model takes a config supplied at injection
 * time, the card view model resolves five dependencies by type, and the timer use case is one
 * shared instance.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.ui.redemption.ITimerUseCase
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationConfig
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationViewModel
import it.quanolio.shopping.ui.redemption.TimerUseCase
import it.quanolio.shopping.ui.redemption.card.ActiveRedemptionCardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val redemptionModule = module {
  // Callers must pass the config as an injection parameter.
  viewModel { (config: RedemptionConfirmationConfig) ->
    RedemptionConfirmationViewModel(
      config = config,
      eventsLogger = get(),
      deviceRollListener = get(),
      timerUseCase = get(),
      storageRepository = get(),
    )
  }

  viewModel { ActiveRedemptionCardViewModel(get(), get(), get(), get(), get()) }

  single<ITimerUseCase> { TimerUseCase() }
}
