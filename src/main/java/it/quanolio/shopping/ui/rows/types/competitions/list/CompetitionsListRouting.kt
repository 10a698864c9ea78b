/*
 * Opens the competition details activity, serializing the full list to JSON with Gson so it can
 * travel in the intent.
 */
package it.quanolio.shopping.ui.rows.types.competitions.list

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.competitions.details.CompetitionDetailsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CompetitionsListRouting : BaseRxRouting<android.app.Activity>(), CompetitionsListContract.Routing, KoinComponent {
    private val gson: Gson by inject()

    override fun goToCompetitionDetails(competitionId: Int, idsToLoad: IntArray, allItems: List<RowItem.Competition>) {
        // With no related context, nothing happens and the click is dropped.
        relatedContext?.let {
            // The TypeToken keeps the element type List<RowItem.Competition> for Gson, which type
            // erasure would otherwise lose.
            val allItemsJson = gson.toJson(allItems, object : TypeToken<List<RowItem.Competition>>() {}.type)
            it.startActivity(
                CompetitionDetailsActivity.createIntent(it, competitionId, idsToLoad, allItemsJson)
            )
        }
    }
}
