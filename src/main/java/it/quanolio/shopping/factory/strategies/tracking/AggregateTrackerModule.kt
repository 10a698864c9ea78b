/*
 * Koin binds a single AggregateTracker as IAggregateTracker and resolves both its dependencies.
 */
package it.quanolio.shopping.factory.strategies.tracking

import org.koin.dsl.module

val aggregateTrackerModule = module {
    single<IAggregateTracker> { AggregateTracker(get(), get()) }
}
