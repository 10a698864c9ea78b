package it.quanolio.shopping.ui.composables.appbar

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One icon slot of QuanolioTopAppBar: Hidden leaves the slot empty, Shown draws icon and calls
 * clickListener on tap.
 */
sealed class AppBarButtonConfig {

    object Hidden : AppBarButtonConfig()

    /**
     * Screens name the icon icon, imageVector or painter and the listener onClick; whichever icon
     * is given is drawn.
     */
    class Shown(
        icon: ImageVector? = null,
        imageVector: ImageVector? = null,
        painter: ImageVector? = null,
        onClick: () -> Unit,
    ) : AppBarButtonConfig() {
        val icon: ImageVector = requireNotNull(icon ?: imageVector ?: painter) { "Shown needs an icon" }
        val clickListener: () -> Unit = onClick
    }
}

/**
 * Which side of the title an icon slot is on.
 */
enum class IconType {
    START,
    END,
}
