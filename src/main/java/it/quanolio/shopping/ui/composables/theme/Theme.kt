package it.quanolio.shopping.ui.composables.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Material theme of every Compose screen: the mall's action colour as primary, its state colour as
 * secondary, on the app's neutral palette. Read again on each composition, so it follows the
 * current mall.
 */
@Composable
fun QuanolioTheme(content: @Composable () -> Unit) {
    val colors = mallColors
    MaterialTheme(
        colors = lightColors(
            primary = colors.action,
            primaryVariant = colors.action,
            secondary = colors.state,
            secondaryVariant = colors.state,
            background = white,
            surface = white,
            onPrimary = white,
            onSecondary = white,
            onBackground = black,
            onSurface = black,
        ),
        content = content
    )
}
