/*
 * Immutable UI state for the home header: an optional profile section, optional opening hours,
 * visual config, action buttons, the current dialog and a sign-in button. Each button or clickable
 * section carries the HomeHeaderUiEvent it emits, so the view can send the event back unchanged.
 * The defaults give a light coloured header with no profile, no opening hours, no buttons and a
 * dismissed dialog.
 */
package it.quanolio.shopping.ui.home.header

import androidx.annotation.DrawableRes
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.util.L10n

data class HomeHeaderState(
    val profile: ProfileState? = null,
    val openingHours: OpeningHoursState? = null,
    val homeHeaderConfig: HomeHeaderConfig = HomeHeaderConfig.Presets.Light(HomeHeaderConfig.Background.Color(R.color.light20)),
    val buttons: List<ButtonConfig> = emptyList(),
    val dialogState: AlertDialogState = Dismissed,
    val signInButton: ButtonConfig = ButtonConfig(
        text = L10n(R.string.sign_in),
        uiEvent = HomeHeaderUiEvent.SignInClicked
    )
) {
    /**
     * Only nameText is required; tierIcon must be a drawable resource id, and tapping emits
     * ProfileInfoClicked by default.
     */
    data class ProfileState(
        val nameText: String,
        val pointsText: String? = null,
        val pictureUrl: String? = null,
        @DrawableRes val tierIcon: Int? = null,
        val uiEvent: HomeHeaderUiEvent = HomeHeaderUiEvent.ProfileInfoClicked
    )

    data class ButtonConfig(
        val text: String,
        val uiEvent: HomeHeaderUiEvent
    )

    /**
     * With no arguments this holds no content and no error, with a fixed label for the
     * more-information button.
     */
    data class OpeningHoursState(
        val content: String? = null,
        val moreInfo: ButtonConfig = ButtonConfig(
            text = "More information",
            uiEvent = HomeHeaderUiEvent.OpeningHoursClicked
        ),
        val button: ButtonConfig? = null,
        val errorState: Boolean = false,
        val retryUiEvent: HomeHeaderUiEvent = HomeHeaderUiEvent.RetryOpeningHoursClicked
    )
}
