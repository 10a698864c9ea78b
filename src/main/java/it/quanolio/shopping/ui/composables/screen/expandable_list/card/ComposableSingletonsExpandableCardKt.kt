/*
 * Keeps two composable lambdas in static fields for reuse. One draws a 25 dp dropdown arrow icon
 * tinted with the theme's action color, and the other draws nothing.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.mallColors

internal object ComposableSingletonsExpandableCardKt {
    /**
     * The arrow icon lambda; painterResource loads the drawable on each composition.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow),
            contentDescription = "Dropdown arrow",
            modifier = Modifier.size(25.dp),
            tint = mallColors.action
        )
    }

    // Empty composable content
    @JvmField
    var lambda2: @Composable () -> Unit = {}
}
