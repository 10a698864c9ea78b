/*
 * Describes a Lottie animation by raw resource, with looping off and tint color null by default.
 */
package it.quanolio.shopping.util.status

import androidx.annotation.ColorRes
import androidx.annotation.RawRes

data class LottieAnimationData(
    @RawRes val lottieAnimRes: Int,
    val shouldLoop: Boolean = false,
    @ColorRes val tintColor: Int? = null
)
