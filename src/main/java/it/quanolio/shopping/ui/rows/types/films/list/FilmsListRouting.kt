package it.quanolio.shopping.ui.rows.types.films.list

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.a_2
import it.quanolio.shopping.util.openUrlInBrowser

class FilmsListRouting : FilmsListContract.Routing, a_2<Activity>() {

    override fun goToCinemaWebsite(movieUrl: String) {
        // With no related context, nothing is opened.
        relatedContext?.openUrlInBrowser(movieUrl)
    }

}
