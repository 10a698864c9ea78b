package it.quanolio.shopping.ui.composables.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's neutral palette. black is the text colour, medium the secondary text and disabled
 * content, light the placeholder and track colour, white the surface and text on action colours.
 * The same values stand in res/values as R.color.black, medium, light and white for the XML views.
 */
val black = Color(0xFF1E1E1E)

val medium = Color(0xFF707070)

val light = Color(0xFFE6E6E6)

val white = Color(0xFFFFFFFF)

/**
 * Status colours: the plain tone for icons and the 100 tone for the row background behind them.
 */
val green = Color(0xFF2E7D32)

val green100 = Color(0xFFC8E6C9)

val red = Color(0xFFC62828)

val red100 = Color(0xFFFFCDD2)
