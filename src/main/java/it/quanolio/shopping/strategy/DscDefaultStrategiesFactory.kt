/*
 * Presets the DSC strategies on top of DefaultStrategiesFactory, covering authentication, upgrade,
 * point expiry, profile settings, onboarding, tracking, shop ordering and wallet visibility.
 * Concrete subclasses inherit these values and supply the rest.
 */
package it.quanolio.shopping.strategy

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.DefaultStrategiesFactory
import it.quanolio.shopping.factory.strategies.CustomChangeEmail
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.ProfileSettingsStrategy
import it.quanolio.shopping.factory.strategies.RequestDataArchiveMode
import it.quanolio.shopping.factory.strategies.ShopListStrategy
import it.quanolio.shopping.factory.strategies.UpgradeProfileStrategy
import it.quanolio.shopping.factory.strategies.auth.AdAuthStrategy
import it.quanolio.shopping.factory.strategies.auth.AuthStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingFollowShops
import it.quanolio.shopping.factory.strategies.tracking.AdformTracking
import it.quanolio.shopping.factory.strategies.tracking.FacebookTracking
import it.quanolio.shopping.factory.strategies.tracking.FirebaseTracking
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.ui.change_email.ChangeEmailFragment

abstract class DscDefaultStrategiesFactory : DefaultStrategiesFactory() {
    override val shouldShowWallet: Boolean = true

    override val authStrategy: AuthStrategy = AdAuthStrategy()

    /**
     * Created once with the factory, so its lazily computed shouldUpgrade is evaluated at most
     * once per factory instance.
     */
    override val upgradeProfileStrategy: UpgradeProfileStrategy = DSCUpgradeProfileStrategy()

    override val showPointExpiryStrategy: PointExpiryStrategy = DSCPointExpiryStrategy()

    /**
     * Uses automatic data-archive requests and a custom change-email flow that creates a new
     * ChangeEmailFragment from the lambda, labelled with dsc_change_email.
     */
    override val profileSettings: ProfileSettingsStrategy = ProfileSettingsStrategy(
        true,
        true,
        RequestDataArchiveMode.AUTO,
        CustomChangeEmail({ ChangeEmailFragment() }, R.string.dsc_change_email)
    )

    override val onboardingStrategy: OnboardingFollowShops = OnboardingFollowShops

    /**
     * Unlike the other properties, this getter builds a new list with new tracking instances on
     * every read.
     */
    override val trackingStrategy: List<TrackingStrategy>
        get() = listOf(
            AdformTracking(1155373, "deas "),
            FacebookTracking(),
            FirebaseTracking()
        )

    /**
     * Shops are listed in alphabetical order.
     */
    override val shopList: ShopListStrategy = ShopListStrategy.SHOPS_ALPHABETICAL
}
