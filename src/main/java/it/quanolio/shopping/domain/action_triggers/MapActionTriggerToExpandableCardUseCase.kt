/*
 * Builds the expandable card for an action trigger. It gives a plain text card when there is no
 * reward, or a reward card when there is one, using the reward mapper's output. Triggers without
 * information, or whose reward cannot be mapped, produce null, so callers must handle a missing
 * card.
 */
package it.quanolio.shopping.domain.action_triggers

import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigReward
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigSimpleText
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

class MapActionTriggerToExpandableCardUseCase(
    private val mapRewardToItemCardUseCase: IMapRewardToItemCardUseCase,
) : IMapActionTriggerToExpandableCardUseCase {

    override operator fun invoke(actionTrigger: ActionTrigger, isExpanded: Boolean): CardConfig? {
        val information = actionTrigger.information
        // Null or blank information means no card at all, even when a reward exists.
        if (information.isNullOrBlank()) return null
        val rowReward = actionTrigger.reward
        return if (rowReward == null) {
            CardConfigSimpleText(
                iconRes = actionTrigger.icon.iconRes,
                title = actionTrigger.title,
                information = information,
                isExpanded = isExpanded,
            )
        } else {
            val reward = mapRewardToItemCardUseCase(rowReward)
            // A reward the mapper rejects drops the whole card rather than falling back to the
            // text card.
            if (reward == null) {
                null
            } else {
                CardConfigReward(
                    iconRes = actionTrigger.icon.iconRes,
                    title = actionTrigger.title,
                    information = information,
                    isExpanded = isExpanded,
                    reward = reward,
                )
            }
        }
    }
}
