/*
 * Renders a rounded, elevated card with an image across the top and a text block below it, all
 * read from a RowItemCardConfig. The text block shows a title and, only when present, a subtitle.
 * The caller supplies the outer modifier, which sets the card's size, and one line limit that both
 * texts share.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.ui.composables.theme.medium

/**
 * The preview fixes the width at 200 dp because the card sets no width of its own; the image fills
 * whatever width the modifier gives.
 */
@Preview
@Composable
private fun ItemCardPreview() {
    val rowItemCardConfig = RowRewardCardConfig.getTestData()
    ItemCardView(
        modifier = Modifier.width(200.dp), rowItemCardConfig = rowItemCardConfig
    )
}

/**
 * The default limit of Int.MAX_VALUE means texts wrap without truncation unless the caller passes
 * a smaller number.
 */
@Composable
fun ItemCardView(
    modifier: Modifier = Modifier,
    textsMaxLines: Int = Int.MAX_VALUE,
    rowItemCardConfig: RowItemCardConfig,
) {

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        elevation = 3.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The image spans the full card width, and imageRatio is passed through to
            // ErrorHandlingImageComposable for sizing.
            ErrorHandlingImageComposable(
                url = rowItemCardConfig.imageUrl,
                imageRatio = rowItemCardConfig.imageRatio,
                modifier = Modifier.fillMaxWidth(),
            )
            // The text area is at least 60 dp tall even with only a title, and SpaceEvenly spreads
            // the texts vertically within that height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 60.dp)
                    .padding(10.dp),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start,
            ) {
                // When the title is cut at textsMaxLines, it ends with an ellipsis.
                Text(
                    text = rowItemCardConfig.title,
                    color = black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = textsMaxLines,
                )
                // The spacer and subtitle are added only for a non-null subtitle, so an empty
                // string still adds the 4 dp gap and an empty text line.
                if (rowItemCardConfig.subtitle != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // Both texts use the same limit, so with textsMaxLines = 2 the card shows up
                    // to four lines of text.
                    Text(
                        text = rowItemCardConfig.subtitle.orEmpty(),
                        color = medium,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        maxLines = textsMaxLines,
                    )
                }
            }
        }
    }
}
