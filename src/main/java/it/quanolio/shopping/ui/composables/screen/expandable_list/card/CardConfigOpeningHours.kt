package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * A card of one opening-hours timetable: one "day: time" line per day, and a note below them.
 * isTodayOpened, today's hours, is the subtitle shown while the card is closed too.
 */
@Parcelize
data class CardConfigOpeningHours(
    @DrawableRes override val iconRes: Int,
    override val titleText: String,
    override val isOpened: Boolean,
    val openingHoursList: List<String>,
    val isTodayOpened: String,
    val note: String,
) : CardConfig {

    val openingHours: List<String>
        get() = openingHoursList

    val subtitleText: String
        get() = isTodayOpened
}
