package it.quanolio.shopping.ui.composables.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.ui.composables.theme.mallColors

/**
 * Indeterminate spinner in the mall's action colour. The stroke scales with the size, a tenth of
 * it, so small inline spinners stay light.
 */
@Composable
fun LoadingSpinner(size: Dp = 48.dp) {
    CircularProgressIndicator(
        modifier = Modifier.size(size),
        color = mallColors.action,
        strokeWidth = size / 10
    )
}
