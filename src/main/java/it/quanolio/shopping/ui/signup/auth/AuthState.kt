/*
 * Holds what the auth screen draws: config, title, skip and close flags defaulting to false, and
 * buttons.
 */
package it.quanolio.shopping.ui.signup.auth

import androidx.compose.ui.graphics.Color
import it.quanolio.shopping.factory.strategies.signinbackground.SignInScreenConfig

data class AuthState(
    val signInConfig: SignInScreenConfig,
    val buttons: List<Button>,
    val title: String,
    val skip: Boolean = false,
    val close: Boolean = false,
) {
    /**
     * Each button carries the event its click sends.
     */
    data class Button(
        val text: String,
        val backgroundColor: Color,
        val textColor: Color,
        val onClickEvent: AuthUiEvent
    )
}
