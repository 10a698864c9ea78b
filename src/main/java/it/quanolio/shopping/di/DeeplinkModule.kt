/*
 * Registers with Koin the deeplink decoding use case and the view model that acts on deeplinks;
 * the view model takes its navigator from the caller and all its other dependencies from the
 * graph.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.deeplink.DecodeDeeplinkUriUseCase
import it.quanolio.shopping.deeplink.IDecodeDeeplinkUriUseCase
import it.quanolio.shopping.deeplink.IDeeplinkNewScreensNavigator
import it.quanolio.shopping.deeplink.view.DeeplinkTransientViewModel
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

val deeplinkModule = module {

    // Single: every lookup of this interface returns the one instance built on first use.
    single<IDecodeDeeplinkUriUseCase> {
        DecodeDeeplinkUriUseCase(
            logger = get()
        )
    }

    // Factory with a parameter: callers must pass the navigator, and each lookup builds a new view
    // model.
    factory { (navigator: IDeeplinkNewScreensNavigator) ->
        DeeplinkTransientViewModel(
            ioScheduler = get(qualifier = qualifier(RxSchedulerType.IO)),
            navigator = navigator,
            bus = get(),
            iGetRewardByIdUseCase = get(),
            iGetActivityByIdUseCase = get(),
            iGetCompetitionByIdUseCase = get(),
            iGetPostByIdUseCase = get(),
            iGetShopByIdUseCase = get(),
            iGetGameAttemptByIdMapToStateUseCase = get(),
            iAppStrategiesFactory = get(),
            iUserSignedInUseCase = get(),
            iCoreCardsFactory = get(),
            switchMallUseCase = get(),
            organizationRepository = get(),
            api = get(),
            logger = get()
        )
    }

}
