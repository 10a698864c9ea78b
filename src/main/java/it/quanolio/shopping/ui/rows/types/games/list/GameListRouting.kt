/*
 * Opens the details screen for a chosen game by serializing it to JSON with the injected Gson and
 * passing that string to GameDetailsActivity.createIntent.
 */
package it.quanolio.shopping.ui.rows.types.games.list

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.games.details.GameDetailsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GameListRouting : BaseRxRouting<Activity>(), GameListContract.Routing, KoinComponent {

    private val gson by inject<Gson>()

    override fun goToGameDetails(game: RowItem.Game) {
        // relatedContext is null when no activity is attached, and then the click does nothing.
        relatedContext?.let {
            // The explicit TypeToken makes Gson serialize using the declared RowItem.Game type.
            val rowItem = gson.toJson(game, object : TypeToken<RowItem.Game>() {}.type)
            val intent = GameDetailsActivity.createIntent(it, rowItem)
            it.startActivity(intent)
        }
    }
}
