/*
 * Registers the app's shared use cases with Koin and maps each interface type to the concrete
 * class that callers receive. Entries declared with single give one instance per Koin container,
 * built on first request and reused afterwards. Entries declared with factory build a new instance
 * each time one is injected. Each get() resolves one constructor argument by type from the
 * definitions loaded alongside this module, so the modules providing those types must be loaded
 * too, or resolution fails when the use case is first requested.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.action.GetActionsFromTodayUseCase
import it.quanolio.shopping.domain.action.IGetActionsFromTodayUseCase
import it.quanolio.shopping.domain.action.ISignUpActionUseCase
import it.quanolio.shopping.domain.action.SignUpActionUseCase
import it.quanolio.shopping.domain.common.usecase.ConsentUseCase
import it.quanolio.shopping.domain.common.usecase.GetOpeningHoursUseCase
import it.quanolio.shopping.domain.common.usecase.GetStringUseCase
import it.quanolio.shopping.domain.common.usecase.IConsentUseCase
import it.quanolio.shopping.domain.common.usecase.IGetOpeningHoursUseCase
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.common.usecase.IObserveTierUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdateSentryScopeUseCase
import it.quanolio.shopping.domain.common.usecase.IUserSignedInUseCase
import it.quanolio.shopping.domain.common.usecase.ObserveTierUseCase
import it.quanolio.shopping.domain.common.usecase.UpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.UpdateSentryScopeUseCase
import it.quanolio.shopping.domain.common.usecase.UserSignedInUseCase
import it.quanolio.shopping.domain.common.usecase.balance.GetBalanceUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IGetBalanceUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IObserveBalanceUseCase
import it.quanolio.shopping.domain.common.usecase.balance.ObserveBalanceUseCase
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.domain.guest.IVerifyGuestUseCase
import it.quanolio.shopping.domain.guest.LoginUseCase
import it.quanolio.shopping.domain.guest.VerifyGuestUseCase
import it.quanolio.shopping.domain.mall_switch.ISwitchMallUseCase
import it.quanolio.shopping.domain.mall_switch.SwitchMallUseCase
import it.quanolio.shopping.domain.voucher.IObserveVouchersCountUseCase
import it.quanolio.shopping.domain.voucher.ObserveVouchersCountUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin resolves definitions only when they are requested, so their order inside this block does
 * not matter.
 */
val commonUseCasesModule: Module = module {
    // The binding is to the interface, so injection sites must ask for IGetStringUseCase; asking
    // for the concrete class finds no definition here.
    single<IGetStringUseCase> {
        GetStringUseCase(get())
    }

    single<IUserSignedInUseCase> {
        UserSignedInUseCase(get())
    }

    single<IObserveBalanceUseCase> {
        ObserveBalanceUseCase(get())
    }
    single<IObserveTierUseCase> {
        ObserveTierUseCase(get())
    }
    single<IObserveVouchersCountUseCase> {
        ObserveVouchersCountUseCase(get())
    }
    single<IGetBalanceUseCase> {
        GetBalanceUseCase(get())
    }
    single<IUpdateSentryScopeUseCase> {
        UpdateSentryScopeUseCase(get())
    }
    single<IUpdatePushBackendsUseCase> {
        UpdatePushBackendsUseCase(get())
    }
    single<IGetOpeningHoursUseCase> {
        // The two get() calls fill two constructor arguments, each looked up by the type of its
        // parameter.
        GetOpeningHoursUseCase(get(), get())
    }
    single<IGetActionsFromTodayUseCase> {
        GetActionsFromTodayUseCase(get(), get())
    }
    // As a single, this instance keeps the four dependencies it received at creation for the whole
    // life of the container.
    single<ISwitchMallUseCase> {
        SwitchMallUseCase(get(), get(), get(), get())
    }
    // From here on, factory gives each injection site its own instance, so callers never share
    // instance state for these use cases.
    factory<IConsentUseCase> {
        ConsentUseCase(get(), get())
    }
    factory<ISignUpActionUseCase> {
        SignUpActionUseCase(get(), get(), get(), get(), get())
    }
    factory<IVerifyGuestUseCase> {
        VerifyGuestUseCase(get())
    }
    factory<ILoginUseCase> {
        LoginUseCase(get())
    }
}
