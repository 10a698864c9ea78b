/*
 * Returns the stored guest's actions of type 4 created strictly between the time helper's start
 * and end of the current day, so an action stamped exactly on either bound is left out.
 */
package it.quanolio.shopping.domain.action

import it.quanolio.shopping.api.model.guest.Action
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.ITimeHelper

import java.util.Date

class GetActionsFromTodayUseCase(
    private val timeHelper: ITimeHelper,
    private val guestRepository: IGuestRepository
) : IGetActionsFromTodayUseCase {

    override operator fun invoke(): List<Action> {
        val today = Date()
        // A missing guest or action list gives an empty list, not an error.
        val guest = guestRepository.localGuest ?: return emptyList()
        val actions = guest.actions ?: return emptyList()
        return actions.filter {
            it.actionType == 4 &&
                    it.createdAt.after(timeHelper.atStartOfDay(today).time) &&
                    it.createdAt.before(timeHelper.atEndOfDay(today).time)
        }
    }
}
