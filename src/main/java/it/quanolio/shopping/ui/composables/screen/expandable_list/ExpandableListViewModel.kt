package it.quanolio.shopping.ui.composables.screen.expandable_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigMap
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigOpeningHours
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigReward
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigSimpleText
import it.quanolio.shopping.ui.navigation.INavigator
import it.quanolio.shopping.util.events.IEventsLogger

/**
 * Holds the cards of the expandable list screen. A tap opens a closed card and closes an opened
 * one; a tap on a map opens the mall's address in the maps app.
 */
class ExpandableListViewModel(
    list: List<CardConfig>?,
    /** A recreated activity hands its own navigator to the kept view model. */
    var navigator: INavigator,
    logger: IEventsLogger,
) : ViewModel() {

    private val _listState = MutableLiveData<List<CardConfig>>(list.orEmpty())

    val listState: LiveData<List<CardConfig>>
        get() = _listState

    fun onItemClick(index: Int) {
        val cards = _listState.value ?: return
        val card = cards.getOrNull(index) ?: return
        _listState.value = cards.toMutableList().also { it[index] = card.toggled() }
    }

    fun onMapClicked(address: String) {
        navigator.openMap(address)
    }

    private fun CardConfig.toggled(): CardConfig = when (this) {
        is CardConfigSimpleText -> copy(isOpened = !isOpened)
        is CardConfigMap -> copy(isOpened = !isOpened)
        is CardConfigOpeningHours -> copy(isOpened = !isOpened)
        is CardConfigReward -> copy(isOpened = !isOpened)
        else -> this
    }
}
