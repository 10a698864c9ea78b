/*
 * Provides the baseline configuration that concrete factories extend and override. Members with an
 * initializer are built once per instance. Members with a custom getter build a new object on
 * every read, so callers should not expect the same object twice. mallColors and
 * permissionsStrategy are lazy: they are computed on first access after construction, so they see
 * subclass overrides. The organization repository used for parking comes from Koin.
 */
package it.quanolio.shopping.factory

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.ProfileSettingsStrategy
import it.quanolio.shopping.factory.strategies.ShopDetailStrategy
import it.quanolio.shopping.factory.strategies.ShopListStrategy
import it.quanolio.shopping.factory.strategies.SoundStrategy
import it.quanolio.shopping.factory.strategies.UpgradeProfileStrategy
import it.quanolio.shopping.factory.strategies.auth.AuthStrategy
import it.quanolio.shopping.factory.strategies.auth.DefaultAuthStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.BottomNavigationStrategy
import it.quanolio.shopping.factory.strategies.bottomnavigation.QuadBottomNavigation
import it.quanolio.shopping.factory.strategies.intro_slides.IntroSlidesStrategy
import it.quanolio.shopping.factory.strategies.mall_group.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.mall_group.SingleMall
import it.quanolio.shopping.factory.strategies.map.MapStrategy
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingFollowCategories
import it.quanolio.shopping.factory.strategies.onboarding.OnboardingStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.factory.strategies.parking.WebParking
import it.quanolio.shopping.factory.strategies.permission.PermissionStrategy
import it.quanolio.shopping.factory.strategies.push.QuanolioPush
import it.quanolio.shopping.factory.strategies.push.NotificationStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDetailsStrategy
import it.quanolio.shopping.factory.strategies.shops.ShopDirections
import it.quanolio.shopping.factory.strategies.signinbackground.DefaultSignInScreenConfig
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.FacebookTracking
import it.quanolio.shopping.factory.strategies.tracking.FirebaseTracking
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.MallColors
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Leaves trackingRegion unimplemented, so subclasses must provide it; KoinComponent is what makes
 * the inject() delegate below work.
 */
abstract class DefaultStrategiesFactory: ShoppingAppFactory,
  KoinComponent {

  override val shouldShowWallet: Boolean = false

  /**
   * Null here, so this base supplies no intro-slides, point-expiry or upgrade-profile strategy
   * unless a subclass overrides one.
   */
  override val showIntroSlidesStrategy: IntroSlidesStrategy? = null

  override val showPointExpiryStrategy: PointExpiryStrategy? = null

  override val upgradeProfileStrategy: UpgradeProfileStrategy? = null

  /**
   * Open and lazy, so subclasses can replace the palette; otherwise it is built from MallColors
   * defaults on first read.
   */
  open val mallColors: MallColors by lazy {
    MallColors()
  }

  /**
   * Resolved from Koin on first access, so IOrganizationRepository must be registered before
   * parkingStrategy is first read.
   */
  private val organizationRepository: IOrganizationRepository by inject()

  override val isPointsEnabled: Boolean = true

  override val homeHeaderConfig: HomeHeaderConfig = HomeHeaderConfig.Presets.Dark(
    background = HomeHeaderConfig.Background.Color(R.color.light20)
  )

  override val defaultStatusIconsColor: StatusbarConfig.StatusIconsColor
    get() = StatusbarConfig.StatusIconsColor.DARK

  override val onboardingStrategy: OnboardingStrategy = OnboardingFollowCategories

  override val authStrategy: AuthStrategy = DefaultAuthStrategy()

  /**
   * Lazy, so it reads mapStrategy after any subclass override is in place. Here mapStrategy is
   * null, so ?: false gives mapRequiresLocationPermission = false. A subclass map strategy passes
   * its own requiresLocationPermission instead.
   */
  override val permissionsStrategy: PermissionStrategy by lazy {
    PermissionStrategy(mapRequiresLocationPermission = mapStrategy?.requiresLocationPermission ?: false)
  }

  override val profileSettings: ProfileSettingsStrategy = ProfileSettingsStrategy()

  /**
   * This and splashScreenConfig are anonymous objects with no bodies, so they rely entirely on
   * their interfaces' default members.
   */
  override val soundStrategy: SoundStrategy = object : SoundStrategy {}

  override val splashScreenConfig: SplashScreenConfig = object : SplashScreenConfig {}

  override val shopDetailStrategy: ShopDetailStrategy
    get() = ShopDetailStrategy.DIALOG

  override val shopList: ShopListStrategy
    get() = ShopListStrategy.CATEGORIES_EXPANDED

  /**
   * Rebuilt from the QUANOLIO_PUBLIC_KEY string resource on every read.
   */
  override val mallGroupStrategy: MallGroupStrategy
    get() = QuanolioApplication.appContext
      .getString(R.string.QUANOLIO_PUBLIC_KEY)
      .let(::SingleMall)

  /**
   * Reads the repository's organization on every access, so each WebParking reflects the
   * organization held at that moment; its label comes from R.string.parking.
   */
  override val parkingStrategy: ParkingStrategy
    get() {
      val organization = organizationRepository.organization
      return WebParking(R.string.parking, organization)
    }

  /**
   * Builds a new two-element list, Facebook then Firebase tracking, on each read.
   */
  override val trackingStrategy: List<TrackingStrategy>
    get() = listOf(FacebookTracking(), FirebaseTracking())

  override val bottomNavigationStrategy: BottomNavigationStrategy
    get() = QuadBottomNavigation()

  /**
   * A new ColorDrawable of R.color.white on each read, so callers never share a drawable instance.
   */
  override val defaultTopBarBackground: Drawable
    get() = ColorDrawable(
      ContextCompat.getColor(QuanolioApplication.appContext, R.color.white)
    )

  /**
   * No map by default; permissionsStrategy turns this null into no location-permission
   * requirement.
   */
  override val mapStrategy: MapStrategy?
    get() = null

  override val notificationStrategy: List<NotificationStrategy>
    get() = listOf(QuanolioPush())

  override val shopDetailsStrategy: ShopDetailsStrategy
    get() = ShopDirections()

  override val signInScreenConfig: SignInScreenConfig
    get() = DefaultSignInScreenConfig()

  /**
   * Opening hours are displayed unless a subclass overrides this.
   */
  override fun shouldDisplayOpeningHours(): Boolean = true

}
