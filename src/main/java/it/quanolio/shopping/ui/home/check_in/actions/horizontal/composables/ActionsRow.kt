/*
 * Shows a horizontally scrolling row of fixed-size action cards, one per state in the given list.
 * Each card's button and info clicks are passed up to the caller with the card's position in the
 * list.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.ActionTriggerItemState

@Composable
fun ActionsRow(
    actionTriggerStates: List<ActionTriggerItemState>,
    buttonClickActionForIndex: (Int) -> Unit,
    infoClickActionForIndex: (Int) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 2.dp),
    ) {
        // Each lambda captures its item's index, so callers tell cards apart by position rather
        // than by state object.
        itemsIndexed(
            items = actionTriggerStates,
        ) { index, it ->
            ActionTriggerCard(
                size = 148.dp,
                cardState = it,
                buttonClickAction = { buttonClickActionForIndex(index) },
                infoClickAction = {
                    infoClickActionForIndex(index)
                }
            )
        }
    }
}
