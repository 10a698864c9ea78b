package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.ColorRes
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R

/**
 * The defaults of [ExpandableCard]: title and subtitle text sizes and weights, and the icon tint.
 */
object ExpandableCardDefaults {
    val defaultTitleFontSize: TextUnit = 16.sp
    val defaultTitleFontWeight: FontWeight? = FontWeight.W600
    val defaultSubtitleFontSize: TextUnit = 14.sp
    val defaultSubtitleFontWeight: FontWeight? = FontWeight.W400

    @ColorRes
    val defaultIconTintColor: Int = R.color.action
}
