package it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader

import androidx.annotation.DrawableRes

/**
 * The mall logo beside the opening hours in the home header; [logoRes] is null when there is
 * none.
 */
sealed class OpeningHoursLogoType(@DrawableRes open val logoRes: Int?) {

    /**
     * No logo: the "open today" label is shown instead.
     */
    object NoLogo : OpeningHoursLogoType(null)

    /**
     * A tall logo shown at the start of the hours row.
     */
    data class PortraitLogo(@DrawableRes override val logoRes: Int) : OpeningHoursLogoType(logoRes)

    /**
     * A wide logo shown above the hours.
     */
    data class LandscapeLogo(@DrawableRes override val logoRes: Int) : OpeningHoursLogoType(logoRes)
}
