package it.quanolio.shopping.ui.composables.appbar

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One icon slot of QuanolioTopAppBar: Hidden leaves the slot empty, Shown draws icon and calls
 * clickListener on tap.
 */
sealed class AppBarButtonConfig {

    object Hidden : AppBarButtonConfig()

    data class Shown(
        val icon: ImageVector,
        val clickListener: () -> Unit,
    ) : AppBarButtonConfig()
}

/**
 * Which side of the title an icon slot is on.
 */
enum class IconType {
    START,
    END,
}
