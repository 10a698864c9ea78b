package it.quanolio.shopping.domain.common.sound

/**
 * Plays the mall's redeem-reward sound, if it has one.
 */
interface IPlayRedeemRewardSound {
    operator fun invoke()
}
