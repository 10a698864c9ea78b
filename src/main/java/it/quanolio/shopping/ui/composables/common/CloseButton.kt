/*
 * Draws the round close button used on full-screen pages.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.white

/**
 * Round close button for full-screen pages. It sits on a white disc, so it stays visible over
 * images.
 */
@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Padding comes before size and background, so the 12 dp margin stays transparent around a 36
    // dp white disc.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .padding(12.dp)
            .size(36.dp)
            .background(white, CircleShape)
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            tint = black
        )
    }
}
