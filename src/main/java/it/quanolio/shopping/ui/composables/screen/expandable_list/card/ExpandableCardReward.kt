/*
 * Renders a collapsible reward card: ExpandableCard takes the title, icon, open state and click
 * handler from a CardConfigReward, and its body shows the description text above an ItemCardView
 * built from the nested RowRewardCardConfig. Unlike the opening-hours card, no subtitle is passed.
 * A preview function builds a sample config that is already open.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.ItemCardView
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.theme.black

@ExperimentalMaterialApi
@Composable
fun ExpandableCardReward(
    cardConfig: CardConfigReward,
    clickAction: () -> Unit
) {
    // The open flag is read from cardConfig on each composition, so a click changes what is shown
    // only if the caller updates the config it passes in.
    ExpandableCard(
        title = cardConfig.titleText,
        iconRes = cardConfig.iconRes,
        isOpened = cardConfig.isOpened,
        clickAction = clickAction,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = cardConfig.descriptionText,
                    color = black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
                Spacer(modifier = Modifier.height(8.dp))
                // fraction = 0.6f sizes the item card to 60% of the width the column gets, for
                // example 180dp of a 300dp column.
                ItemCardView(modifier = Modifier.fillMaxWidth(fraction = 0.6f), rowItemCardConfig = cardConfig.rowRewardCardConfig)
            }
        }
    )
}

@ExperimentalMaterialApi
@Composable
@Preview
fun ExpandableCardRewardPreview() {
    // isOpened is true here, so the preview draws the expanded body with the description and the
    // item card.
    ExpandableCardReward(
        cardConfig = CardConfigReward(
            iconRes = R.drawable.ic_question_mark,
            titleText = "Visit checkpoint #1",
            descriptionText = "The checkpoint can be found next to the entrance B",
            isOpened = true,
            rowRewardCardConfig = RowRewardCardConfig(
                id = 2,
                title = "title",
                subtitle = "subtitle",
                imageUrl = "",
                serializedContent = ""
            )

        ),
        clickAction = {}
    )
}
