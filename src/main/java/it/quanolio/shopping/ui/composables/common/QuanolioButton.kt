/*
 * Renders a pill-shaped Material button whose label, brush background, text color and click action
 * all come from a QuanolioButtonState, and which shrinks slightly while pressed. A remembered
 * interaction source feeds the pressed state into an animated scale that a graphics layer applies.
 * The button is enabled only for the Enabled state.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.ui.composables.theme.medium

/**
 * Scale used while pressed: 0.98 shrinks the button by 2% on each axis.
 */
private const val BUTTON_PRESSED_SCALE = 0.98f
/**
 * Passed as maxLines to the label, so it limits the label to two lines.
 */
private const val CONTENT_TEXT_MAX_LENGTH = 2

private val horizontalContentPadding = 24.dp
private val verticalContentPadding = 14.dp
private val contentTextFontSize = 14.5f.sp

@Composable
fun QuanolioButton(
    config: QuanolioButtonState,
    modifier: Modifier = Modifier
) {
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 2.dp,
        pressedElevation = 1.dp,
        disabledElevation = 1.dp
    )
    // Remembered so the same source survives recomposition; it is handed to Button so its press
    // events reach collectIsPressedAsState.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Animates between 1 and 0.98 each time isPressed changes, instead of jumping.
    val scale by animateFloatAsState(if (isPressed) BUTTON_PRESSED_SCALE else 1f)

    // The caller's modifier is applied to the label text below rather than to the button.
    Button(
        onClick = config.clickAction,
        modifier = Modifier
            .graphicsLayer {
                // Scaling in the graphics layer changes only the drawing, so the surrounding
                // layout does not move.
                this.scaleX = scale
                this.scaleY = scale
            },
        enabled = config is QuanolioButtonState.Enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = RoundedCornerShape(50),
        border = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = medium,
            disabledBackgroundColor = Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // With a transparent button background and zero content padding, this Box's brush is what
        // fills the rounded shape.
        Box(
            modifier = Modifier.background(brush = config.backgroundBrush),
            contentAlignment = Alignment.Center
        ) {
            // The padding sits inside the brush Box, so the 24dp by 14dp margin is painted too;
            // the caller's modifier is chained after it.
            Text(
                text = config.text,
                modifier = Modifier
                    .padding(
                        horizontal = horizontalContentPadding,
                        vertical = verticalContentPadding
                    )
                    .then(modifier),
                color = config.textColor,
                fontSize = contentTextFontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = CONTENT_TEXT_MAX_LENGTH
            )
        }
    }
}
