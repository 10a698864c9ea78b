package it.quanolio.shopping.domain.reward

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.media.getMobileOrFallback
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The card carries the reward itself as a one-item JSON list, the form the reward details screen
 * reads, so "view prize" can open the details without loading the reward again.
 */
class MapRewardToItemCardUseCase : IMapRewardToItemCardUseCase, KoinComponent {

    private val gson: Gson by inject()

    override fun invoke(reward: RowItem.Reward?): RowRewardCardConfig? =
        reward?.let {
            RowRewardCardConfig(
                id = it.id,
                title = it.name,
                subtitle = it.info.takeIf { info -> info.isNotBlank() },
                imageUrl = it.thumbnail.urls.getMobileOrFallback(),
                serializedContent = gson.toJson(listOf(it), object : TypeToken<List<RowItem.Reward>>() {}.type),
            )
        }
}
