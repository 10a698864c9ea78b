/*
 * Koin bindings for competitions: the repository and the by-id lookup are singletons, while the
 * participation use case and the details view model are built anew on each request. Since the view
 * model gets its participation use case through get(), every view model receives its own use case
 * instance. All constructor arguments come from definitions elsewhere in the Koin graph.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.competition.GetCompetitionByIdUseCase
import it.quanolio.shopping.domain.competition.IGetCompetitionByIdUseCase
import it.quanolio.shopping.domain.competition.IParticipateCompetitionUseCase
import it.quanolio.shopping.domain.competition.ParticipateCompetitionUseCase
import it.quanolio.shopping.repository.CompetitionRepository
import it.quanolio.shopping.repository.ICompetitionRepository
import it.quanolio.shopping.ui.rows.types.competitions.details.content.CompetitionDetailsContentViewModel
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.core.qualifier.named
import org.koin.dsl.module

val competitionsModule = module {

    single<ICompetitionRepository> {
        CompetitionRepository(
            quanolioApi = get(),
            consumerApi = get(),
            cacheManager = get(),
        )
    }

    single<IGetCompetitionByIdUseCase> {
        GetCompetitionByIdUseCase(
            consumerApi = get(),
        )
    }

    factory<IParticipateCompetitionUseCase> {
        ParticipateCompetitionUseCase(
            ioScheduler = get(named(RxSchedulerType.IO)),
            competitionRepository = get(),
            guestRepository = get(),
            cacheCleaner = get(),
        )
    }

    factory {
        CompetitionDetailsContentViewModel(
            getStringUseCase = get(),
            participateUseCase = get(),
            getBalanceUseCase = get(),
            eventsLogger = get(),
            isUserLoggedInUseCase = get(),
            consumerApi = get(),
            resourceProvider = get(),
        )
    }
}
