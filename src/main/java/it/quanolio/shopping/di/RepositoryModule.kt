/*
 * Wires each repository interface to its implementation in Koin, so callers ask for the interface
 * type and receive the concrete class. Constructor dependencies are filled by get(), which looks
 * up each definition by the parameter's declared type in the loaded modules. Every binding is a
 * lazily created singleton except the organization repository, which is rebuilt on each request.
 */
package it.quanolio.shopping.di

import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import it.quanolio.shopping.api.interceptors.SubscriptionsInterceptor
import it.quanolio.shopping.repository.ActionTriggersRepository
import it.quanolio.shopping.repository.CacheCleaner
import it.quanolio.shopping.repository.DemographicsRepository
import it.quanolio.shopping.repository.GuestRepository
import it.quanolio.shopping.repository.IActionTriggersRepository
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.repository.IRegionRepository
import it.quanolio.shopping.repository.IRowsRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.repository.IStorageRepository
import it.quanolio.shopping.repository.ITierRepository
import it.quanolio.shopping.repository.OrganizationRepository
import it.quanolio.shopping.repository.RegionRepository
import it.quanolio.shopping.repository.RowsRepository
import it.quanolio.shopping.repository.ShopRepository
import it.quanolio.shopping.repository.StorageRepository
import it.quanolio.shopping.repository.TierRepository

val repositoryModule = module {

    single<IGuestRepository> { GuestRepository(api = get(), cacheManager = get()) }

    // Each bare get() takes its type from the constructor parameter it fills, so resolution fails
    // if no definition of that type is loaded.
    single<IDemographicsRepository> { DemographicsRepository(get(), get()) }

    // As a factory, every injection builds a fresh OrganizationRepository, so no state is shared
    // between its consumers.
    factory<IOrganizationRepository> { OrganizationRepository(get(), get()) }

    single<ITierRepository> { TierRepository(get(), get()) }

    single<IActionTriggersRepository> { ActionTriggersRepository(get(), get()) }

    single<IRowsRepository> {
        RowsRepository(
            // API instance built with the subscriptions interceptor added
            consumerApi = get(qualifier = named("withExtraInterceptors"), parameters = {
                parametersOf(
                    listOf(SubscriptionsInterceptor())
                )
            }
            ),
            cacheManager = get()
        )
    }

    single<ICacheCleaner> { CacheCleaner(get()) }

    single<IRegionRepository> { RegionRepository(get(), get()) }

    single<IStorageRepository> { StorageRepository(get()) }

    single<IShopRepository> { ShopRepository(get(), get()) }
}
