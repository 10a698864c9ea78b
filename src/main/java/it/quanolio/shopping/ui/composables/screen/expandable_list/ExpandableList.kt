/*
 * Shows the view model's card configurations as a lazily built vertical list, picking the card
 * composable by each config's concrete type and sending clicks back to the view model by item
 * position. The list comes from LiveData, so nothing is drawn until it has a value. After that, a
 * one-time effect waits briefly and then scrolls to the first card whose config reports it is
 * opened.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.navigationBarsPadding

import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigMap
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigOpeningHours
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigReward
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigSimpleText
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.ExpandableCardMap
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.ExpandableCardOpeningHours
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.ExpandableCardReward
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.ExpandableCardSimpleText

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
@ExperimentalMaterialApi
fun ExpandableList(
    viewModel: ExpandableListViewModel,
) {
    // observeAsState yields null until the LiveData emits, hence the null check below; each later
    // emission recomposes with the new list.
    val list = viewModel.listState.observeAsState().value
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    if (list != null) {
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
            state = listState) {
            // Clicks report the card's index, not its config, so the view model resolves the card
            // by its position in this list.
            itemsIndexed(list) { index, config ->
                when (config) {
                    is CardConfigSimpleText -> ExpandableCardSimpleText(config) {
                        viewModel.onItemClick(index)
                    }
                    is CardConfigMap -> ExpandableCardMap(config,
                        { viewModel.onItemClick(index) },
                        { address -> viewModel.onMapClicked(address) })
                    is CardConfigOpeningHours -> ExpandableCardOpeningHours(config) {
                        viewModel.onItemClick(index)
                    }
                    is CardConfigReward -> ExpandableCardReward(config) {
                        viewModel.onItemClick(index)
                    }
                }
            }
        }
        // The key true never changes, so this runs once per entry into composition, not on later
        // list updates; being inside the null check, it starts only once the list first arrives,
        // then waits 300 ms.
        LaunchedEffect(true) {
            delay(300)
            // Scroll to the first opened card, if any
            coroutineScope.launch {
                // This uses the list captured when the effect started. indexOfFirst gives -1 when
                // no card is opened, and takeIf turns that into null, so no scroll happens; for
                // opened flags [false, true, true] it scrolls to item 1.
                list
                    .indexOfFirst(CardConfig::isOpened)
                    .takeIf { it >= 0 }
                    ?.let {
                        listState.animateScrollToItem(it)
                    }
            }
        }
    }
}
