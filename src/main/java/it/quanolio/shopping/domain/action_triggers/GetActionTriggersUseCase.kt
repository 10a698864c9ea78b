/*
 * Passes the repository's Single of action triggers straight through, without filtering, mapping
 * or scheduling.
 */
package it.quanolio.shopping.domain.action_triggers

import io.reactivex.Single

import it.quanolio.shopping.repository.IActionTriggersRepository
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

class GetActionTriggersUseCase(
    private val actionTriggersRepository: IActionTriggersRepository,
) : IGetActionTriggersUseCase {

    override operator fun invoke(): Single<List<ActionTrigger>> {
        return actionTriggersRepository.getActionTriggers()
    }
}
