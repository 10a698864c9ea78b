/*
 * Koin definitions that build WalletButtonViewModel from injected dependencies.
 */
package it.quanolio.shopping.ui.rewards.wallet

import it.quanolio.shopping.ui.rewards.wallet.usecase.GetVouchersUseCase
import it.quanolio.shopping.ui.rewards.wallet.usecase.IGetVouchersUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val walletModule = module {
    viewModel {
        WalletButtonViewModel(
            eventsLogger = get(),
            compositeDisposable = get(),
            observeVouchersCount = get(),
            getString = get()
        )
    }

    // factory creates a new GetVouchersUseCase for each lookup, wired with one injected
    // dependency.
    factory<IGetVouchersUseCase> {
        GetVouchersUseCase(
            get()
        )
    }
}
