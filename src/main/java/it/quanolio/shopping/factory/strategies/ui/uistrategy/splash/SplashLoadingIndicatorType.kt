package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

import androidx.annotation.ColorRes

sealed class SplashLoadingIndicatorType {

    /**
     * The loading animation keeps its own colours.
     */
    object MultiColor : SplashLoadingIndicatorType()

    /**
     * The whole animation is tinted with [colorRes].
     */
    data class SingleColor(@ColorRes val colorRes: Int) : SplashLoadingIndicatorType()
}
