package it.quanolio.shopping.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color

/**
 * Clickable without the ripple: for texts and rows whose tap should not flash.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}

private val overlayColor = Color.White.copy(alpha = 0.6f)

/**
 * Dims the content with a translucent white layer drawn over it while show is true, for example an
 * expired redemption. Drawn after the content, inside any clip applied before this modifier.
 */
fun Modifier.drawOverlay(show: Boolean): Modifier = drawWithContent {
    drawContent()
    if (show) {
        drawRect(overlayColor)
    }
}
