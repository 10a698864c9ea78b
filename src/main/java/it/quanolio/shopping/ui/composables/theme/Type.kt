package it.quanolio.shopping.ui.composables.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import it.quanolio.shopping.R

/**
 * The display face of the game screens, bundled as res/font/fugaz_one.
 */
val fugazOneFont = FontFamily(Font(R.font.fugaz_one))
