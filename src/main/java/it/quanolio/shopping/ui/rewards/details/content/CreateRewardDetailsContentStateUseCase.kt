/*
 * Turns one reward into the texts and the button state of its page. The button rule depends on
 * sign-in and on the backend's userCanRedeem flag and messages. The cost text depends on whether
 * the mall uses points.
 */
package it.quanolio.shopping.ui.rewards.details.content

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.media.getMobileOrFallback
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.ui.rows.types.common.ActionButtonState
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The redeem button: enabled for a signed-out guest (it leads to sign-in) and for a reward the
 * guest can redeem; otherwise disabled, with the backend's reason (sold out, too few points …).
 */
class CreateRewardDetailsContentStateUseCase : ICreateRewardDetailsContentStateUseCase, KoinComponent {

    private val getString: IGetStringUseCase by inject()

    override fun invoke(
        reward: RowItem.Reward,
        isPointsEnabled: Boolean,
        signedIn: Boolean,
    ): RewardDetailsContentState {
        val redeemText = getString(R.string.redeem_reward)
        // Example: a signed-in guest, userCanRedeem false, a blank errorMessage and unavailable
        // "Sold out" gives Disabled("Sold out"). If both messages are blank, the button is
        // disabled with the redeem text.
        val buttonState = when {
            // Checked first, so a signed-out guest gets an enabled button even when userCanRedeem
            // is false.
            !signedIn -> ActionButtonState.Enabled(redeemText)
            reward.userCanRedeem -> ActionButtonState.Enabled(redeemText)
            else -> ActionButtonState.Disabled(
                reward.errorMessage.ifBlank { reward.unavailable.ifBlank { redeemText } }
            )
        }
        // With points enabled and a cost of 150, costText is "150 " followed by the plural word
        // for 150 points. Without points it is "", and the page hides blank texts.
        return RewardDetailsContentState(
            imageUrl = reward.thumbnail.urls.getMobileOrFallback(),
            titleText = reward.name,
            infoText = reward.info,
            costText = if (isPointsEnabled) "${reward.cost} ${Plural.points(PluralType.Counted(reward.cost))}" else "",
            limitsText = reward.limits,
            descriptionText = reward.description,
            warningText = reward.warning,
            actionButtonState = buttonState,
        )
    }
}
