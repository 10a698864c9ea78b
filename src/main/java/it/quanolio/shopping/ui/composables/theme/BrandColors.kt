package it.quanolio.shopping.ui.composables.theme

import androidx.compose.ui.graphics.Color

// In a file of its own: White and white of Color.kt would both compile to getWhite() in one class.

/**
 * Brand colours of the Facebook sign-in button: white text on Facebook blue.
 */
val White = Color.White

val Facebook = Color(0xFF1877F2)
