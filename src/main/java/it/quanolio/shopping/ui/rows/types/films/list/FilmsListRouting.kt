/*
 * Opens a movie's URL in the browser through the related context, doing nothing when no context is
 * present.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.util.openUrlInBrowser

class FilmsListRouting : FilmsListContract.Routing, BaseRxRouting<Activity>() {

    override fun goToCinemaWebsite(movieUrl: String) {
        relatedContext?.openUrlInBrowser(movieUrl)
    }

}
