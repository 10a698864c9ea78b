/*
 * Declares the configuration points the shopping app reads to choose its behaviour and look. These
 * cover authentication, navigation, onboarding, tracking, notifications, parking, maps,
 * permissions, sounds and visual settings. DefaultStrategiesFactory implements every member except
 * trackingRegion, which concrete factories such as AppStrategiesFactory provide. Four members are
 * nullable, and tracking and notification strategies are lists, so several can be supplied
 * together.
 */
package it.quanolio.shopping.factory

import android.graphics.drawable.Drawable
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.ProfileSettingsStrategy
import it.quanolio.shopping.factory.strategies.ShopDetailStrategy
import it.quanolio.shopping.factory.strategies.ShopListStrategy
import it.quanolio.shopping.factory.strategies.SoundStrategy
import it.quanolio.shopping.factory.strategies.TrackingRegion
import it.quanolio.shopping.factory.strategies.UpgradeProfileStrategy
import it.quanolio.shopping.factory.strategies.auth.AuthStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.intro_slides.IntroSlidesStrategy
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.map.MapStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.factory.strategies.permission.PermissionStrategy
import it.quanolio.shopping.factory.strategies.push.NotificationStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDetailsStrategy
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig

/**
 * Every member except shouldDisplayOpeningHours is a property, so an implementation may store each
 * value once or recompute it on every read.
 */
interface  ShoppingAppFactory {
  val authStrategy: AuthStrategy
  val bottomNavigationStrategy: BottomNavigationStrategy
  val defaultStatusIconsColor: StatusbarConfig.StatusIconsColor
  val defaultTopBarBackground: Drawable
  val homeHeaderConfig: HomeHeaderConfig
  val mallGroupStrategy: MallGroupStrategy
  /**
   * Nullable; DefaultStrategiesFactory returns null, and its permissionsStrategy derives the
   * location-permission flag from this value.
   */
  val mapStrategy: MapStrategy?
  val notificationStrategy: List<NotificationStrategy>
  val onboardingStrategy: OnboardingStrategy
  val parkingStrategy: ParkingStrategy
  val permissionsStrategy: PermissionStrategy
  val profileSettings: ProfileSettingsStrategy
  /**
   * Separate from shopDetailsStrategy below. This one is a ShopDetailStrategy, DIALOG by default,
   * while that one is a ShopDetailsStrategy, ShopDirections by default.
   */
  val shopDetailStrategy: ShopDetailStrategy
  val shopDetailsStrategy: ShopDetailsStrategy
  val shopList: ShopListStrategy
  val shouldShowWallet: Boolean
  val showIntroSlidesStrategy: IntroSlidesStrategy?
  val showPointExpiryStrategy: PointExpiryStrategy?
  val signInScreenConfig: SignInScreenConfig
  val soundStrategy: SoundStrategy
  val splashScreenConfig: SplashScreenConfig
  /**
   * The only member DefaultStrategiesFactory does not implement, so each concrete factory must
   * supply it, as AppStrategiesFactory does.
   */
  val trackingRegion: TrackingRegion
  /**
   * A list, so more than one tracking strategy can be supplied; the default provides two.
   */
  val trackingStrategy: List<TrackingStrategy>
  val upgradeProfileStrategy: UpgradeProfileStrategy?
  val isPointsEnabled: Boolean

  /**
   * The only function here; the default implementation returns true.
   */
  fun shouldDisplayOpeningHours(): Boolean
}
