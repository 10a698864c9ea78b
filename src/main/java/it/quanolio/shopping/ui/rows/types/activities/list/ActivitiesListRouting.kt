/*
 * Opens the activity details screen from the list. It serialises the whole list to JSON with the
 * injected Gson and passes that JSON, the chosen id and all ids in the start intent.
 */
package it.quanolio.shopping.ui.rows.types.activities.list

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.activities.details.ActivityDetailsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivitiesListRouting : BaseRxRouting<android.app.Activity>(), ActivitiesListContract.Routing, KoinComponent {
    private val gson: Gson by inject()

    override fun goToActivityDetails(activityId: Int, idsToLoad: IntArray, allItems: List<RowItem.Activity>) {
        // If relatedContext is null, nothing is started.
        relatedContext?.let {
            // The list is sent as one JSON string, built with the generic list type so that Gson
            // sees the element class.
            val allItemsJson = gson.toJson(allItems, object : TypeToken<List<RowItem.Activity?>?>() {}.type)
            it.startActivity(
                ActivityDetailsActivity.createIntent(it, activityId, idsToLoad, allItemsJson)
            )

        }
    }
}
