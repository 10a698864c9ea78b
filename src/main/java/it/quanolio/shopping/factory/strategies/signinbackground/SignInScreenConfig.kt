package it.quanolio.shopping.factory.strategies.signinbackground

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white

/**
 * Look of the sign-in and upgrade screens. The defaults are a plain screen with dark text and an
 * email button in the mall's action colour. Colours are resolved colour ints.
 */
interface SignInScreenConfig {

    /**
     * Null keeps the screen's own background.
     */
    val background: Drawable?
        get() = null

    @get:ColorInt
    val plainTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.black)

    @get:ColorInt
    val actionTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.action)

    val statusBarIconColor: StatusbarConfig.StatusIconsColor
        get() = StatusbarConfig.StatusIconsColor.DARK

    val emailButtonConfig: SignInButtonConfig
        get() = SignInButtonConfig(
            background = mallColors.action,
            textColor = white,
        )
}
