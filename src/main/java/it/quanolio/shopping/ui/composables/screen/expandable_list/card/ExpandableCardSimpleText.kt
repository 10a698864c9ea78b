/*
 * Renders an expandable card from a CardConfigSimpleText, with a preview that feeds it sample
 * data.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.black

@ExperimentalMaterialApi
@Composable
fun ExpandableCardSimpleText(
    cardConfig: CardConfigSimpleText,
    clickAction: () -> Unit
) {
    // Title, subtitle and icon are passed by position, while the click handler and the config's
    // isOpened flag are passed by name, so the expansion state comes from the config.
    ExpandableCard(
        cardConfig.titleText,
        cardConfig.subtitleText,
        cardConfig.iconRes,
        touchClickAction = clickAction,
        isExpanded = cardConfig.isOpened
    ) {
        // The card body is the description, shown as 16sp, weight 400, black text.
        Text(
            text = cardConfig.descriptionText,
            color = black,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
        )
    }
}

@ExperimentalMaterialApi
@Composable
@Preview
fun ExpandableCardSimpleTextPreview() {
    // The empty trailing lambda is the click action, so taps do nothing in the preview.
    ExpandableCardSimpleText(
        cardConfig = CardConfigSimpleText(
            iconRes = R.drawable.ic_question_mark,
            titleText = "Visit checkpoint #1",
            subtitleText = "Interesting",
            descriptionText = "The checkpoint can be found next to the entrance B",
            isOpened = false
        )
    ) {

    }
}
