/*
 * Supplies this app's own configuration as one shared instance, created on the first request and
 * reused after that. It replaces inherited values with its own sign-in config, tracking region,
 * top bar drawable, light status icons, an action gradient and a light home header. Property
 * initializers run in declaration order, and the home header reuses the gradient built just above
 * it.
 */
package it.quanolio.shopping.factory

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.TrackingRegion
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.OpeningHoursLogoType
import it.quanolio.shopping.strategy.DscDefaultStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.MallColors

class AppStrategiesFactory private constructor(): DscDefaultStrategiesFactory() {

  companion object {
    /**
     * Null until the first getInstance() call, then holds the shared instance.
     */
    private var created: AppStrategiesFactory? = null

    /**
     * The same instance as getInstance(), for the callers that read it as a property.
     */
    @get:JvmName("instance")
    val instance: AppStrategiesFactory
      get() = getInstance()

    /**
     * Builds the instance on the first call and returns the same one afterwards. That first call
     * runs every property initializer, so QuanolioApplication.appContext must already be usable.
     */
    fun getInstance(): AppStrategiesFactory {
      created = created ?: AppStrategiesFactory()

      return created!!
    }
  }

  /**
   * Returns a new anonymous config on every read, so every member comes from SignInScreenConfig's
   * own defaults.
   */
  override val signInScreenConfig: SignInScreenConfig
    get() = object : SignInScreenConfig {}

  override val trackingRegion: TrackingRegion =
    TrackingRegion.createDefault(88)

  /**
   * Loaded once when the instance is built; the !! throws if getDrawable returns null.
   */
  override val defaultTopBarBackground =
    ContextCompat.getDrawable(QuanolioApplication.appContext, R.drawable.tab_header)!!

  override val defaultStatusIconsColor: StatusbarConfig.StatusIconsColor =
    StatusbarConfig.StatusIconsColor.LIGHT

  override val mallColors: MallColors =
    MallColors(
      actionBrush = Brush.horizontalGradient(
        colors = listOf(Color(0xFFCFA730), Color(0xFFEDCC59), Color(0xFFCFA730))
      )
    )

  /**
   * Reads mallColors.actionBrush while the instance is being built. mallColors must therefore stay
   * declared above this property, or its backing field is not yet set when the brush is read.
   */
  override val homeHeaderConfig = HomeHeaderConfig.Presets.Light(
    background = HomeHeaderConfig.Background.Image(R.drawable.home_tab_header),
    openingHoursLogoType = OpeningHoursLogoType.PortraitLogo(R.drawable.home_tab_logo),
    openingHoursIndicatorStyle = R.color.action,
    buttonsConfig = HomeHeaderConfig.ButtonsConfig.GradientBackground(
      R.drawable.action_gradient,
      mallColors.actionBrush
    )
  )
}
