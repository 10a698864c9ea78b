package it.quanolio.shopping.domain.action_triggers

import io.reactivex.Single
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

/**
 * The mall's action triggers, as the repository holds them.
 */
interface IGetActionTriggersUseCase {
    operator fun invoke(): Single<List<ActionTrigger>>
}
