/*
 * Registers activity use cases and the activity details view model with Koin, binding each use
 * case to its interface. Koin resolves dependencies by type when an instance is requested. The
 * API, guest repository, cache cleaner, logger and the other use cases must therefore be defined
 * in another module.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.activity.FormatActivityDescriptionUseCase
import it.quanolio.shopping.domain.activity.GetActivityByIdUseCase
import it.quanolio.shopping.domain.activity.IFormatActivityDescriptionUseCase
import it.quanolio.shopping.domain.activity.IGetActivityByIdUseCase
import it.quanolio.shopping.domain.activity.ISignUpForActivityUseCase
import it.quanolio.shopping.domain.activity.SignUpForActivityUseCase
import it.quanolio.shopping.ui.rows.types.activities.details.content.ActivityDetailsContentViewModel
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val activitiesModule = module {
    // A factory builds a new instance on every request, while a single, like the one below, is
    // created once and shared.
    factory<IFormatActivityDescriptionUseCase> {
        FormatActivityDescriptionUseCase(get())
    }

    single<IGetActivityByIdUseCase> {
        GetActivityByIdUseCase(
            consumerApi = get()
        )
    }

    factory<ISignUpForActivityUseCase> {
        SignUpForActivityUseCase(
            ioScheduler = get(named(RxSchedulerType.IO)),
            api = get(),
            guestRepository = get(),
            cacheCleaner = get()
        )
    }

    // The final unnamed get() fills the eighth constructor parameter by position and is resolved
    // by that parameter's type.
    viewModel {
        ActivityDetailsContentViewModel(
            userSignedInUseCase = get(),
            signUpForActivityUseCase = get(),
            formatActivityDescriptionUseCase = get(),
            logger = get(),
            getStringUseCase = get(),
            getBalanceUseCase = get(),
            consumerApi = get(),
            get()
        )
    }
}
