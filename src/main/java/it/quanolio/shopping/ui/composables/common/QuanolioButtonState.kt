package it.quanolio.shopping.ui.composables.common

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import it.quanolio.shopping.ui.composables.theme.light
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.composables.theme.white

/**
 * What QuanolioButton shows and does. Only Enabled reacts to taps.
 */
sealed class QuanolioButtonState {

    abstract val text: String

    abstract val textColor: Color

    abstract val backgroundBrush: Brush

    abstract val clickAction: () -> Unit

    /**
     * By default white text on the mall's action brush.
     */
    data class Enabled(
        override val text: String,
        override val textColor: Color = white,
        override val backgroundBrush: Brush = mallColors.actionBrush,
        val onClick: () -> Unit,
    ) : QuanolioButtonState() {

        override val clickAction: () -> Unit
            get() = onClick
    }

    /**
     * Greyed out; the button is disabled, so taps never reach clickAction.
     */
    data class Disabled(
        override val text: String,
    ) : QuanolioButtonState() {

        override val textColor: Color
            get() = medium

        override val backgroundBrush: Brush
            get() = SolidColor(light)

        override val clickAction: () -> Unit
            get() = {}
    }
}
