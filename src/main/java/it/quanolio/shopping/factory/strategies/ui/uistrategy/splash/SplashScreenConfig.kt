package it.quanolio.shopping.factory.strategies.ui.uistrategy.splash

/**
 * Look of the splash screen. By default it keeps the pre-splash window background and the
 * animation's own colours.
 */
interface SplashScreenConfig {
    val background: SplashBackgroundType
        get() = SplashBackgroundType.KeepPreSplash

    val loadingSpinnerType: SplashLoadingIndicatorType
        get() = SplashLoadingIndicatorType.MultiColor
}
