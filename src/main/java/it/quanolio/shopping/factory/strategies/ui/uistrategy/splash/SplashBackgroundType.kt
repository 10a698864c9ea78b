package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

import androidx.annotation.DrawableRes

sealed class SplashBackgroundType {

    /**
     * The window background of the launch theme stays.
     */
    object KeepPreSplash : SplashBackgroundType()

    /**
     * An image that fills the screen keeping its aspect ratio.
     */
    data class AspectRatioImage(@DrawableRes val backgroundRes: Int) : SplashBackgroundType()
}
