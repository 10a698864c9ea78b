/*
 * Events a reward page sends to its view model: its reward arriving, a redeem tap (also replayed
 * after sign-in), and a dialog button tap.
 */
package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class RewardDetailsContentEvent : UiEvent {
    /**
     * Sent each time the pager hands the page its reward. It replaces the reward the view model
     * holds.
     */
    data class DataLoaded(val reward: RowItem.Reward) : RewardDetailsContentEvent()

    object RedeemButtonClicked : RewardDetailsContentEvent()

    /**
     * The view model reads only buttonType. Any Positive tap redeems, whatever the dialogType.
     */
    data class DialogButtonClicked(
        val dialogType: DialogType,
        val buttonType: DialogButtonType,
    ) : RewardDetailsContentEvent()
}
