/*
 * Plays the reward-redemption sound chosen by the shared sound strategy; nothing plays when that
 * strategy defines none.
 */
package it.quanolio.shopping.domain.common.sound

import android.content.Context
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.play

class PlayRedeemRewardSound(private val context: Context) : IPlayRedeemRewardSound {
    override fun invoke() {
        AppStrategiesFactory.instance.soundStrategy.redeemReward?.play(context)
    }
}
