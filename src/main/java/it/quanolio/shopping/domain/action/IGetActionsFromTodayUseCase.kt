package it.quanolio.shopping.domain.action

import it.quanolio.shopping.api.model.guest.Action

/**
 * The signed-in guest's check-in actions (type 4) made today; empty without a local guest.
 */
interface IGetActionsFromTodayUseCase {
    operator fun invoke(): List<Action>
}
