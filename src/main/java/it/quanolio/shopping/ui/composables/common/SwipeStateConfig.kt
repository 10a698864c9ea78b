/*
 * Holds the label and styling for a swipe state. It defaults to dark-gray 20 sp text and the
 * theme's action color.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.ui.composables.theme.mallColors

data class SwipeStateConfig(

    val text: String,

    val textColor: Color = Color.DarkGray,

    val textSize: TextUnit = 20.sp,

    val actionColor: Color = mallColors.action,

)
