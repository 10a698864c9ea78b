/*
 * Registers the reward bindings with Koin: the sound player and the reward lookup as singletons,
 * and the other use cases as factories that build a new instance on every request. The reward
 * details view model is assembled from those use cases plus strings, the events logger, the
 * organization repository and a points flag. Koin resolves definitions only when they are
 * requested, so their order in this block does not matter. Types such as ConsumerApi, the IO
 * Scheduler and IGuestRepository must be registered in another module of the same container, or
 * resolution fails at runtime.
 */
package it.quanolio.shopping.di

import common.RewardDetailsDependency
import io.reactivex.Scheduler
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.common.sound.IPlayRedeemRewardSound
import it.quanolio.shopping.domain.common.sound.PlayRedeemRewardSound
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.reward.GetRewardByIdUseCase
import it.quanolio.shopping.domain.reward.IGetRewardByIdUseCase
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.domain.reward.IRedeemRewardUseCase
import it.quanolio.shopping.domain.reward.MapRewardToItemCardUseCase
import it.quanolio.shopping.domain.reward.RedeemRewardUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.rewards.details.content.CreateRewardDetailsContentStateUseCase
import it.quanolio.shopping.ui.rewards.details.content.ICreateRewardDetailsContentStateUseCase
import it.quanolio.shopping.ui.rewards.details.content.RewardDetailsContentViewModel
import it.quanolio.shopping.util.RxSchedulerType
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val rewardsModule: Module = module {
    // Every RedeemRewardUseCase shares this one instance, and androidContext() needs the Android
    // context to be set when Koin starts.
    single<IPlayRedeemRewardSound> {
        PlayRedeemRewardSound(
            androidContext()
        )
    }
    factory<IRedeemRewardUseCase> {
        // Only the scheduler registered under the RxSchedulerType.IO qualifier matches here; an
        // unqualified Scheduler binding would not be used.
        RedeemRewardUseCase(
            get<Scheduler>(named(RxSchedulerType.IO)),
            get<ConsumerApi>(),
            get<ICacheCleaner>(),
            get<IEventsLogger>(),
            get<IGuestRepository>(),
            get<IPlayRedeemRewardSound>()
        )
    }
    factory<ICreateRewardDetailsContentStateUseCase> {
        CreateRewardDetailsContentStateUseCase()
    }
    // As a single, one lookup instance is reused by every consumer in the container.
    single<IGetRewardByIdUseCase> {
        GetRewardByIdUseCase(
            get<ConsumerApi>()
        )
    }
    factory<IMapRewardToItemCardUseCase> {
        MapRewardToItemCardUseCase()
    }
    factory {
        // Both arguments are resolved from the parameter types that the constructor declares.
        RewardDetailsDependency(get(), get())
    }
    viewModel {
        // Dependencies are resolved in this order before being passed to the constructor
        val redeemRewardUseCase = get<IRedeemRewardUseCase>()
        val createContentStateUseCase = get<ICreateRewardDetailsContentStateUseCase>()
        val getStringUseCase = get<IGetStringUseCase>()
        val rewardDetailsDependency = get<RewardDetailsDependency>()
        // isPointsEnabled is read once, when each view model is created, and passed in as a
        // constructor argument.
        RewardDetailsContentViewModel(
            redeemRewardUseCase,
            createContentStateUseCase,
            getStringUseCase,
            get<IEventsLogger>(),
            get<IOrganizationRepository>(),
            rewardDetailsDependency,
            get<AppStrategiesFactory>().isPointsEnabled
        )
    }
}
