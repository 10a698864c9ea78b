/*
 * Turns a reward row item into the card config used to show it. The title comes from the reward's
 * name and the image from the thumbnail's mobile URL or its fallback. The subtitle shows the cost,
 * unless it is turned off.
 */
package it.quanolio.shopping.ui.composables.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.media.getMobileOrFallback
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

fun RowItem.Reward.toRowItemCard(prependCostAsSubtitle: Boolean = true): RowRewardCardConfig {
    // With the default flag, a cost of 5 gives "5 " followed by the word Plural.points returns for
    // a count of 5.
    return RowRewardCardConfig(
        id = id,
        title = name,
        subtitle = if (prependCostAsSubtitle) "$cost ${Plural.points(PluralType.Counted(cost))}" else null,
        imageUrl = thumbnail.urls.getMobileOrFallback(),
        serializedContent = object : KoinComponent {

            // This throwaway KoinComponent lets a top-level function get Gson from Koin. The
            // reward is wrapped in a one-element list and serialized with an explicit
            // List<RowItem.Reward> type, so whatever reads serializedContent must decode a list.
            val value: Gson by inject()

        }.value.toJson(
            /* src = */ listOf(this),
            /* typeOfSrc = */ object : TypeToken<List<RowItem.Reward>>() {}.type,
        ),
    )
}
