package it.quanolio.shopping.factory.strategies

import androidx.annotation.RawRes

/**
 * A raw sound resource; played with [play].
 */
data class SoundResource(@RawRes val value: Int)

/**
 * Sounds the app plays; null means silence.
 */
interface SoundStrategy {
    val earnPoints: SoundResource?
        get() = null

    val redeemReward: SoundResource?
        get() = null
}
