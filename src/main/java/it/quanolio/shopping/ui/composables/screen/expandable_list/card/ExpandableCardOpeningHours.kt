/*
 * Renders a collapsible opening-hours card by passing the fields of a CardConfigOpeningHours to
 * ExpandableCard and supplying the expanded body as a column of text lines with an optional
 * trailing note. Whether the card shows as open comes from cardConfig.isOpened, and clickAction is
 * passed through unchanged, so this function keeps no open or closed state of its own.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.mallColors

@ExperimentalMaterialApi
@Composable
fun ExpandableCardOpeningHours(
    cardConfig: CardConfigOpeningHours,
    clickAction: () -> Unit
) {
    ExpandableCard(
        title = cardConfig.titleText,
        subtitle = cardConfig.subtitleText,
        iconRes = cardConfig.iconRes,
        clickAction = clickAction,
        isOpened = cardConfig.isOpened,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each string becomes one Text in list order; an empty openingHours list leaves
                // only the optional note in the body.
                cardConfig.openingHours.forEachIndexed { index, string ->
                    // The first entry is highlighted, the rest are plain lines
                    if (index == 0) {
                        Text(
                            text = string,
                            color = mallColors.state,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    } else {
                        // The 2dp gap comes before each non-first line, so it separates lines
                        // without adding space above the first one.
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = string,
                            color = black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }

                // A note made only of whitespace counts as blank, so neither the 32dp gap nor the
                // note text is drawn for it.
                if (cardConfig.note.isNotBlank()) {
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(text = cardConfig.note)
                }
            }
        }
    )
}
