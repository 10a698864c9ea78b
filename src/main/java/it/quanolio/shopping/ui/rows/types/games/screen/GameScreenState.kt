package it.quanolio.shopping.ui.rows.types.games.screen

/**
 * The page of the started game. htmlContent stays null until the start request answers, so the
 * screen shows no web view before then; relative URLs in the page resolve against baseUrl.
 */
data class GameScreenState(
    val htmlContent: String? = null,
    val baseUrl: String = "",
)
