/*
 * Holds ready-made composable content lambdas for the receipt scanner: a check icon and two text
 * blocks. Each text block shows a bold title above a message, both centred and localised through
 * L10n. Because they are plain values, callers can pass them straight into slot parameters without
 * wrapping them. The two text blocks share the same layout and differ only in their string
 * resources.
 */
package it.quanolio.shopping.ui.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.util.L10n

val checkIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Default.Check,
        contentDescription = "Add"
    )
}
/**
 * The Column aligns children to Start, but each Text overrides this with
 * align(CenterHorizontally), so both lines are centred; textAlign Center also centres wrapped
 * lines within each text.
 */
val adjustCornersLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and message share one size, so only the bold weight sets them apart. Top padding
        // on the title and start, end and bottom padding on the message give 21dp around the
        // block, with no gap between the two texts.
        val textSize = 15.sp
        Text(
            text = L10n(R.string.adjust_corners_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 21.dp),
            color = black,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = L10n(R.string.adjust_corners_message),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 21.dp, end = 21.dp, bottom = 21.dp),
            color = black,
            fontSize = textSize,
            textAlign = TextAlign.Center
        )
    }
}
/**
 * Same layout as adjustCornersLambda; a change to one has to be repeated here to keep the two
 * prompts looking alike.
 */
val isInfoClearLambda: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val textSize = 15.sp
        Text(
            text = L10n(R.string.is_the_info_clear),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 21.dp),
            color = black,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = L10n(R.string.make_sure_receipt_info_is_readable),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 21.dp, end = 21.dp, bottom = 21.dp),
            color = black,
            fontSize = textSize,
            textAlign = TextAlign.Center
        )
    }
}
