package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.DrawableRes
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable

/**
 * ExpandableCard for the cards that name the title title, the subtitle subtitle, the expanded flag
 * isOpened (or isExpanded) and the tap listener clickAction (or touchClickAction).
 */
@ExperimentalMaterialApi
@Composable
fun ExpandableCard(
    title: String,
    subtitle: String = "",
    @DrawableRes iconRes: Int,
    clickAction: () -> Unit = {},
    touchClickAction: () -> Unit = clickAction,
    isOpened: Boolean = false,
    isExpanded: Boolean = isOpened,
    content: @Composable () -> Unit
) = ExpandableCard(
    titleText = title,
    subtitleText = subtitle,
    iconRes = iconRes,
    clickAction = touchClickAction,
    isExpanded = isExpanded,
    content = content
)
