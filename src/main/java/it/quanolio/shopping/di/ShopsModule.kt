/*
 * Declares Koin bindings that map the shop-related use case and subscription manager interfaces to
 * their implementations, resolving each constructor argument from the container when the binding
 * is requested. Two bindings are singletons shared by every caller, and one is rebuilt on each
 * request.
 */
package it.quanolio.shopping.di

import io.reactivex.Scheduler
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.domain.shop.FollowXShopsUseCase
import it.quanolio.shopping.domain.shop.GetShopByIdUseCase
import it.quanolio.shopping.domain.shop.IFollowXShopsUseCase
import it.quanolio.shopping.domain.shop.IGetShopByIdUseCase
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.domain.subscriptions.ShopSubscriptionsManager
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.RxSchedulerType
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.qualifier.named
import org.koin.dsl.module

val shopsModule = module(createdAtStart = false) {
    single<IGetShopByIdUseCase> { GetShopByIdUseCase(get<IShopRepository>()) }
    // A factory, so each injection gets a fresh instance; the two Scheduler arguments differ only
    // by their named qualifiers, so swapping MAIN and IO would still compile.
    factory<IFollowXShopsUseCase> {FollowXShopsUseCase(
        rxScheduler = get<Scheduler>(named(RxSchedulerType.MAIN)),
        ioScheduler = get<Scheduler>(named(RxSchedulerType.IO)),
        consumersService = get<ConsumerApi>(),
        guestRepository = get<IGuestRepository>(),
        eventsLogr = get<IEventsLogger>(),
        mapRewardToItemCardUseCase = get<IMapRewardToItemCardUseCase>(),
        cacheCleaner = get<ICacheCleaner>()
    ) }
    // Built once, on first request, because the module is not created at start; the arguments are
    // passed by position, so their order must match the constructor.
    single<IShopSubscriptionsManager> { ShopSubscriptionsManager(
        get<IStorageManager>(),
        get<ICacheCleaner>(),
        get<IShopRepository>(),
        get<IQuanolioApi>(),
        get<IGuestRepository>()
    ) }
}
