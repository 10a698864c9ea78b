/*
 * Binds the time and day-name helper interfaces to their implementations as factories, so each
 * injection builds a new instance and nothing is created eagerly.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.util.DayNamesProvider
import it.quanolio.shopping.util.IDayNamesProvider
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.ITimeProvider
import it.quanolio.shopping.util.TimeHelper
import it.quanolio.shopping.util.TimeProvider
import org.koin.dsl.module

val timeModule = module(createdAtStart = false) {
    factory<ITimeProvider> { TimeProvider() }
    factory<IDayNamesProvider> { DayNamesProvider() }
    factory<ITimeHelper> { TimeHelper() }
}
