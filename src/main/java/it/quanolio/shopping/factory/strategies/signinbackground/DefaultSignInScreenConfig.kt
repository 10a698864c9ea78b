/*
 * Supplies the default sign-in screen styling: a gradient background, white plain and action text,
 * light status bar icons, and a white email button with the mall action color as text. Each getter
 * rebuilds its value from the application context on every read, and nothing is cached. Subclasses
 * can override any property because the class is open.
 */
package it.quanolio.shopping.factory.strategies.signinbackground

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white
import org.koin.core.component.KoinComponent

open class DefaultSignInScreenConfig : SignInScreenConfig, KoinComponent {
    /**
     * ContextCompat.getDrawable may return null, so the type is nullable.
     */
    override val background: Drawable?
        get() = ContextCompat.getDrawable(QuanolioApplication.appContext, R.drawable.ab_gradient)

    override val plainTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.white)

    override val actionTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.white)

    override val statusBarIconColor: StatusbarConfig.StatusIconsColor
        get() = StatusbarConfig.StatusIconsColor.LIGHT

    override val emailButtonConfig: SignInButtonConfig
        get() = SignInButtonConfig(
            background = white,
            textColor = mallColors.action,
        )
}
