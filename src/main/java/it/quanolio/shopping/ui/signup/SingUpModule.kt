package it.quanolio.shopping.ui.signup

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.ui.signup.auth.AuthViewModel
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module for Sign-Up feature.
 */
val signUpModule = module {

    // ============ State Holder ============
    single<ISignInSignUpManager> { SignInSignUpManager() }

    // ============ View Model ============
    viewModel { (type: AuthScreenType) ->
        AuthViewModel(
            type = type,
            authStrategy = get<AppStrategiesFactory>().authStrategy,
            signInScreenConfig = get<AppStrategiesFactory>().signInScreenConfig,
            onboardingStrategy = get<AppStrategiesFactory>().onboardingStrategy,
            eventsLogger = get<IEventsLogger>(),
            organizationRepository = get<IOrganizationRepository>()
        )
    }
}
