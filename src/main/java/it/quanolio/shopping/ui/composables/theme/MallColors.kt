package it.quanolio.shopping.ui.composables.theme

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb

/**
 * The colours a mall brands the app with. action colours buttons, links and icons; state marks
 * selected and progress states; actionBrush fills the primary buttons. A mall that sets only some
 * of them keeps the defaults for the rest: state follows action, and the brush is action as a solid
 * colour.
 */
data class MallColors(
    val action: Color = defaultActionColor,
    val state: Color = action,
    val actionBrush: Brush = SolidColor(action),
)

/**
 * Same value as R.color.action, so XML views and composables share the default action colour.
 */
private val defaultActionColor = Color(0xFFB38B1D)

private val defaultMallColors = MallColors()

/**
 * The current mall's colours, readable outside composition too (default arguments, strategies).
 * The mall's strategies own them: AppStrategiesFactory.instance.mallColors. Until that factory is
 * in the build, the defaults apply.
 */
val mallColors: MallColors
    get() = defaultMallColors

/**
 * Background of the Compose top app bars. The mall's strategies own it:
 * AppStrategiesFactory.instance.defaultTopBarBackground. Until that factory is in the build, the
 * bar is drawn in the mall's action colour.
 */
val appBarBackground: Drawable
    get() = ColorDrawable(mallColors.action.toArgb())
