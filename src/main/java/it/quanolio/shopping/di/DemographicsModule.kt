/*
 * Registers with Koin the demographics input parsers and the use case that updates a demographics
 * item; every entry is a factory, so each lookup builds a new object.
 */
package it.quanolio.shopping.di

import io.reactivex.Scheduler
import it.quanolio.shopping.domain.demographics.IUpdateDemographicsItemUseCase
import it.quanolio.shopping.domain.demographics.UpdateDemographicsItemUseCase
import it.quanolio.shopping.ui.demographics.parser.InputFieldTypeParser
import it.quanolio.shopping.ui.demographics.parser.ValidationRuleParser
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

val demographicsModule = module {


    factory { ValidationRuleParser() }
    factory { InputFieldTypeParser() }

    factory<IUpdateDemographicsItemUseCase> {
        UpdateDemographicsItemUseCase(
            mainScheduler = get<Scheduler>(qualifier(RxSchedulerType.MAIN)),
            ioScheduler = get<Scheduler>(qualifier(RxSchedulerType.IO)),
            guestRepository = get(),
            demographicsRepository = get(),
            eventLogger = get(),
            mapRewardToItemCard = get(),
            cacheCleaner = get()
        )
    }

}
