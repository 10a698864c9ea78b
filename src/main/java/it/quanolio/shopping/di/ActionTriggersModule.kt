/*
 * Registers the action-trigger use cases and the horizontal actions view model with Koin, binding
 * each implementation to its interface. The three use cases are singletons shared by every
 * consumer. The view model draws them, along with a repository, event bus and logger, from
 * definitions that must exist elsewhere in the graph.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.action_triggers.GetActionTriggersUseCase
import it.quanolio.shopping.domain.action_triggers.IGetActionTriggersUseCase
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToCardStateUseCase
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.domain.action_triggers.MapActionTriggerToCardStateUseCase
import it.quanolio.shopping.domain.action_triggers.MapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsViewModel
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.IHorizontalActionsNavigator
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val actionTriggersModule = module {

    single<IGetActionTriggersUseCase> {
        GetActionTriggersUseCase(
            actionTriggersRepository = get()
        )
    }

    single<IMapActionTriggerToCardStateUseCase> {
        MapActionTriggerToCardStateUseCase()
    }

    single<IMapActionTriggerToExpandableCardUseCase> {
        MapActionTriggerToExpandableCardUseCase(get())
    }

    // The navigator is not in the graph, so the caller must pass it as a parameter when requesting
    // the view model. The scheduler is looked up under the IO qualifier. Resolution fails at
    // creation if either is missing.
    viewModel { (navigator: IHorizontalActionsNavigator) ->
        HorizontalActionsViewModel(
            navigator = navigator,
            getActionTriggers = get(),
            mapActionTriggerToCardState = get(),
            actionTriggersRepository = get(),
            sharedActionCardEventBus = get(),
            ioScheduler = get(named(RxSchedulerType.IO)),
            logger = get(),
            getMapActionTriggerToExpandableCard = get()
        )
    }
}
