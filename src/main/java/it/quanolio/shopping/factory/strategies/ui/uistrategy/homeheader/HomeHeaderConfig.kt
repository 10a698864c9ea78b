package it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig

/**
 * Look of the home header: its background, the status bar over it, the text colours, the
 * opening-hours logo and the buttons. Colours are colour resource ids.
 */
sealed class HomeHeaderConfig(
    val background: Background,
    val statusBarConfig: StatusbarConfig,
    @ColorRes val plainTextColor: Int,
    @ColorRes val actionTextColor: Int,
    @ColorRes val errorColor: Int,
    @ColorRes val loadingColor: Int,
    val openingHoursLogoType: OpeningHoursLogoType,
    val infoButtonsConfig: ButtonsConfig,
    val getPointsButtonConfig: ButtonsConfig
) {

    /**
     * Header background, resolved to a drawable on each [get].
     */
    sealed class Background {
        abstract fun get(): Drawable

        class Image(@DrawableRes val drawableRes: Int) : Background() {
            override fun get(): Drawable =
                ContextCompat.getDrawable(QuanolioApplication.appContext, drawableRes)!!
        }

        class Color(@ColorRes val colorRes: Int) : Background() {
            override fun get(): Drawable =
                ColorDrawable(ContextCompat.getColor(QuanolioApplication.appContext, colorRes))
        }
    }

    /**
     * Background and text colour of the header buttons. [get] gives the background both as a
     * drawable (views) and as a brush (Compose).
     */
    sealed class ButtonsConfig {
        abstract fun get(): Colors

        class GradientBackground(
            @DrawableRes val backgroundRes: Int,
            val brush: Brush
        ) : ButtonsConfig() {
            override fun get(): Colors = Colors(
                background = ContextCompat.getDrawable(QuanolioApplication.appContext, backgroundRes),
                textColor = R.color.white,
                backgroundBrush = brush
            )
        }

        data class Colors(
            val background: Drawable?,
            @ColorRes val textColor: Int,
            val backgroundBrush: Brush
        )
    }

    object Presets {

        /**
         * Light text and status bar icons, for a dark or image background.
         * [openingHoursIndicatorStyle] colours the hours link and the loading spinner.
         */
        class Light(
            background: Background,
            openingHoursLogoType: OpeningHoursLogoType = OpeningHoursLogoType.NoLogo,
            @ColorRes openingHoursIndicatorStyle: Int = R.color.white,
            buttonsConfig: ButtonsConfig = actionButtons()
        ) : HomeHeaderConfig(
            background = background,
            statusBarConfig = statusBar(StatusbarConfig.StatusIconsColor.LIGHT),
            plainTextColor = R.color.white,
            actionTextColor = openingHoursIndicatorStyle,
            errorColor = R.color.red,
            loadingColor = openingHoursIndicatorStyle,
            openingHoursLogoType = openingHoursLogoType,
            infoButtonsConfig = buttonsConfig,
            getPointsButtonConfig = buttonsConfig
        )

        /**
         * Dark text and status bar icons, for a light background.
         */
        class Dark(
            background: Background
        ) : HomeHeaderConfig(
            background = background,
            statusBarConfig = statusBar(StatusbarConfig.StatusIconsColor.DARK),
            plainTextColor = R.color.black,
            actionTextColor = R.color.action,
            errorColor = R.color.red,
            loadingColor = R.color.action,
            openingHoursLogoType = OpeningHoursLogoType.NoLogo,
            infoButtonsConfig = actionButtons(),
            getPointsButtonConfig = actionButtons()
        )

        /**
         * The header draws under a transparent status bar.
         */
        private fun statusBar(iconsColor: StatusbarConfig.StatusIconsColor): StatusbarConfig =
            StatusbarConfig.Builder()
                .setStatusIconsColor(iconsColor)
                .setStatusBarColor(R.color.transparent)
                .build()

        /**
         * Buttons in the mall's action colour.
         */
        private fun actionButtons(): ButtonsConfig = ButtonsConfig.GradientBackground(
            R.drawable.action_gradient,
            SolidColor(
                androidx.compose.ui.graphics.Color(
                    ContextCompat.getColor(QuanolioApplication.appContext, R.color.action)
                )
            )
        )
    }
}
