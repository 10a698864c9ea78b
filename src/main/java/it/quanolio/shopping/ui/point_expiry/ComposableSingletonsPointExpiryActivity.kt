/*
 * Holds a reusable composable lambda that draws the point-expiry loading indicator: a spinner
 * centred in a white 96dp square with 16dp rounded corners.
 */
package it.quanolio.shopping.ui.point_expiry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import it.quanolio.shopping.ui.composables.common.LoadingSpinner

/**
 * Background is applied after size, so the white rounded fill covers exactly the 96dp square.
 */
internal val pointExpiryLoadingContent = @Composable {
  Box(
        modifier =
    Modifier
            .size(96.dp)
            .background(
                color = Color.White
                , shape = RoundedCornerShape(16.dp)
            )
            ,
        contentAlignment = Alignment.Center
    ) {
        LoadingSpinner(
    )
    }
}
